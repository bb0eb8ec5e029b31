/*
 * Holds fixed tables of angles in degrees, each keyed by a time in epoch milliseconds, for eight
 * planets, and turns any moment into an angle by straight-line interpolation between the two table
 * entries around it. Each planet is a Planet built from a varargs list of Position entries, which
 * must be in ascending date order. On every call, getCurrentAngle scans that list from the start,
 * picks the segment holding the time and blends its two angles by how far the time lies through
 * it. A segment whose angle falls is read as crossing 360 back to 0, so the sweep is measured
 * forward through the wrap. The tables are static, built once when the class initializes and
 * shared by all callers, and ALL_PLANETS gathers them into one array.
 */
package co.caldevo.library.planets;

import android.graphics.drawable.Drawable;

/**
 * Final and used only as a holder. Its static fields are built once, in the order they are
 * written, when the class is first initialized, and the nested types carry the lookup logic.
 */
public final class PlanetsPosition {

    /**
     * Private and empty, so no instance is ever made and every member is reached statically.
     */
    private PlanetsPosition() {}

    // Some Planets' position at 12:00AM
    public static final Planet MERCURY = new Planet(
            new Position(1388534400000l, 285.55f), //Jan 1, 2014
            new Position(1389398400000l, 317.63f), // Jan 11, 2014
            new Position(1390262400000l, 358.14f),
            new Position(1391126400000l, 52.80f),
            new Position(1391990400000l, 114.79f),
            new Position(1392854400000l, 166.87f),
            new Position(1393718400000l, 204.75f), // Mar 2, 2014
            new Position(1394582400000l, 235.38f),
            new Position(1395446400000l, 262.99f),
            new Position(1396310400000l, 291.65f),
            new Position(1397174400000l, 324.95f),
            new Position(1398038400000l, 8.05f),
            new Position(1398902400000l, 65.34f),
            new Position(1399766400000l, 126.62f),
            new Position(1400630400000l, 175.51f),
            new Position(1401494400000l, 211.37f),
            new Position(1402358400000l, 241.13f),
            new Position(1403222400000l, 268.58f),
            new Position(1404086400000l, 297.94f),
            new Position(1404950400000l, 332.67f),
            new Position(1405814400000l, 18.61f),
            new Position(1406678400000l, 78.08f),
            new Position(1407542400000l, 137.87f),
            new Position(1408406400000l, 183.60f),
            new Position(1409270400000l, 217.76f),
            new Position(1410134400000l, 246.77f),
            new Position(1410998400000l, 274.27f),
            new Position(1411862400000l, 304.44f),
            new Position(1412726400000l, 340.85f),
            new Position(1413590400000l, 29.79f),
            new Position(1414454400000l, 90.84f),
            new Position(1415318400000l, 148.46f),
            new Position(1416182400000l, 191.20f),
            new Position(1417046400000l, 223.96f),
            new Position(1417910400000l, 252.34f),
            new Position(1418774400000l, 280.07f),
            new Position(1419638400000l, 311.18f),
            new Position(1420502400000l, 349.57f),
            new Position(1421366400000l, 41.54f),
            new Position(1422230400000l, 103.44f),
            new Position(1423094400000l, 158.35f),
            new Position(1423958400000l, 198.40f),
            new Position(1424822400000l, 229.97f),
            new Position(1425686400000l, 257.87f),
            new Position(1426550400000l, 286.02f),
            new Position(1427414400000l, 318.19f),
            new Position(1428278400000l, 358.88f),
            new Position(1429142400000l, 53.76f),
            new Position(1430006400000l, 115.72f),
            new Position(1430870400000l, 167.57f),
            new Position(1431734400000l, 205.28f),
            new Position(1432598400000l, 235.84f),
            new Position(1433462400000l, 263.42f),
            new Position(1434326400000l, 292.14f),
            new Position(1435190400000l, 325.54f),
            new Position(1436054400000l, 8.84f),
            new Position(1436918400000l, 66.32f),
            new Position(1437782400000l, 127.52f),
            new Position(1438646400000l, 176.16f),
            new Position(1439510400000l, 211.88f),
            new Position(1440374400000l, 241.57f),
            new Position(1441238400000l, 269.02f),
            new Position(1442102400000l, 298.44f),
            new Position(1442966400000l, 333.28f),
            new Position(1443830400000l, 19.45f),
            new Position(1444694400000l, 79.06f),
            new Position(1445558400000l, 138.71f),
            new Position(1446422400000l, 184.20f),
            new Position(1447286400000l, 218.25f),
            new Position(1448150400000l, 247.20f),
            new Position(1449014400000l, 274.72f),
            new Position(1449878400000l, 304.96f),
            new Position(1450742400000l, 341.50f),
            new Position(1451606400000l, 30.68f),
            new Position(1452470400000l, 91.82f),
            new Position(1453334400000l, 149.24f),
            new Position(1454198400000l, 191.77f),
            new Position(1455062400000l, 224.43f),
            new Position(1455926400000l, 252.77f),
            new Position(1456790400000l, 280.53f),
            new Position(1457654400000l, 311.71f),
            new Position(1458518400000l, 350.27f),
            new Position(1459382400000l, 42.47f),
            new Position(1460246400000l, 104.40f),
            new Position(1461110400000l, 159.08f),
            new Position(1461974400000l, 198.95f),
            new Position(1462838400000l, 230.44f),
            new Position(1463702400000l, 258.31f),
            new Position(1464566400000l, 286.49f),
            new Position(1465430400000l, 318.75f),
            new Position(1466294400000l, 359.63f),
            new Position(1467158400000l, 54.72f),
            new Position(1468022400000l, 116.65f),
            new Position(1468886400000l, 168.25f),
            new Position(1469750400000l, 205.80f),
            new Position(1470614400000l, 236.29f),
            new Position(1471478400000l, 263.86f),
            new Position(1472342400000l, 292.62f),
            new Position(1473206400000l, 326.13f),
            new Position(1474070400000l, 9.64f),
            new Position(1474934400000l, 67.30f),
            new Position(1475798400000l, 128.40f),
            new Position(1476662400000l, 176.80f),
            new Position(1477526400000l, 212.38f),
            new Position(1478390400000l, 242.02f),
            new Position(1479254400000l, 269.46f),
            new Position(1480118400000l, 298.94f),
            new Position(1480982400000l, 333.91f),
            new Position(1481846400000l, 20.29f),
            new Position(1482710400000l, 80.05f),
            new Position(1483574400000l, 139.55f),
            new Position(1484438400000l, 184.81f),
            new Position(1485302400000l, 218.74f),
            new Position(1486166400000l, 247.64f),
            new Position(1487030400000l, 275.16f),
            new Position(1487894400000l, 305.47f),
            new Position(1488758400000l, 342.16f),
            new Position(1489622400000l, 31.57f),
            new Position(1490486400000l, 92.80f),
            new Position(1491350400000l, 150.03f),
            new Position(1492214400000l, 192.34f),
            new Position(1493078400000l, 224.91f),
            new Position(1493942400000l, 253.20f),
            new Position(1494806400000l, 280.99f),
            new Position(1495670400000l, 312.25f),
            new Position(1496534400000l, 350.97f),
            new Position(1497398400000l, 43.40f),
            new Position(1498262400000l, 105.36f),
            new Position(1499126400000l, 159.82f),
            new Position(1499990400000l, 199.49f),
            new Position(1500854400000l, 230.90f),
            new Position(1501718400000l, 258.74f),
            new Position(1502582400000l, 286.96f),
            new Position(1503446400000l, 319.31f),
            new Position(1504310400000l, 0.38f),
            new Position(1505174400000l, 55.68f),
            new Position(1506038400000l, 117.58f),
            new Position(1506902400000l, 168.94f),
            new Position(1507766400000l, 206.32f),
            new Position(1508630400000l, 236.74f),
            new Position(1509494400000l, 264.29f),
            new Position(1510358400000l, 293.11f),
            new Position(1511222400000l, 326.71f),
            new Position(1512086400000l, 10.44f),
            new Position(1512950400000l, 68.28f),
            new Position(1513814400000l, 129.29f),
            new Position(1514678400000l, 177.44f),
            new Position(1515542400000l, 212.89f),
            new Position(1516406400000l, 242.46f),
            new Position(1517270400000l, 269.91f),
            new Position(1518134400000l, 299.44f),
            new Position(1518998400000l, 334.53f),
            new Position(1519862400000l, 21.14f),
            new Position(1520726400000l, 81.03f),
            new Position(1521590400000l, 140.39f),
            new Position(1522454400000l, 185.41f),
            new Position(1523318400000l, 219.23f),
            new Position(1524182400000l, 248.08f),
            new Position(1525046400000l, 275.62f),
            new Position(1525910400000l, 305.99f),
            new Position(1526774400000l, 342.83f),
            new Position(1527638400000l, 32.46f),
            new Position(1528502400000l, 93.77f),
            new Position(1529366400000l, 150.81f),
            new Position(1530230400000l, 192.91f),
            new Position(1531094400000l, 225.38f),
            new Position(1531958400000l, 253.64f),
            new Position(1532822400000l, 281.45f),
            new Position(1533686400000l, 312.79f),
            new Position(1534550400000l, 351.68f),
            new Position(1535414400000l, 44.33f),
            new Position(1536278400000l, 106.32f),
            new Position(1537142400000l, 160.55f),
            new Position(1538006400000l, 200.03f),
            new Position(1538870400000l, 231.36f),
            new Position(1539734400000l, 259.17f),
            new Position(1540598400000l, 287.44f),
            new Position(1541462400000l, 319.87f),
            new Position(1542326400000l, 1.14f),
            new Position(1543190400000l, 56.64f),
            new Position(1544054400000l, 118.50f),
            new Position(1544918400000l, 169.62f),
            new Position(1545782400000l, 206.84f),
            new Position(1546646400000l, 237.19f),
            new Position(1547510400000l, 264.73f),
            new Position(1548374400000l, 293.60f),
            new Position(1549238400000l, 327.31f),
            new Position(1550102400000l, 11.24f),
            new Position(1550966400000l, 69.26f),
            new Position(1551830400000l, 130.17f),
            new Position(1552694400000l, 178.08f),
            new Position(1553558400000l, 213.39f),
            new Position(1554422400000l, 242.90f),
            new Position(1555286400000l, 270.35f),
            new Position(1556150400000l, 299.95f),
            new Position(1557014400000l, 335.15f),
            new Position(1557878400000l, 22.00f),
            new Position(1558742400000l, 82.02f),
            new Position(1559606400000l, 141.22f),
            new Position(1560470400000l, 186.01f),
            new Position(1561334400000l, 219.72f),
            new Position(1562198400000l, 248.51f),
            new Position(1563062400000l, 276.07f),
            new Position(1563926400000l, 306.51f),
            new Position(1564790400000l, 343.49f),
            new Position(1565654400000l, 33.36f),
            new Position(1566518400000l, 94.75f),
            new Position(1567382400000l, 151.59f),
            new Position(1568246400000l, 193.48f),
            new Position(1569110400000l, 225.85f),
            new Position(1569974400000l, 254.07f),
            new Position(1570838400000l, 281.91f),
            new Position(1571702400000l, 313.33f),
            new Position(1572566400000l, 352.39f),
            new Position(1573430400000l, 45.27f),
            new Position(1574294400000l, 107.27f),
            new Position(1575158400000l, 161.27f),
            new Position(1576022400000l, 200.58f),
            new Position(1576886400000l, 231.82f),
            new Position(1577750400000l, 259.61f)

    );

    /**
     * Entries here step by 2592000000 ms, which is 30 days and three times the 10-day step of
     * MERCURY. The table starts and ends at the same times as MERCURY. The f suffix makes each
     * angle a float that widens to double in Position. One step moves about 48 degrees: from 94.13
     * to 142.81 is 48.68, so a time 15 days past the first entry reads about 94.13 plus 24.34, or
     * 118.47.
     */
    public static final Planet VENUS = new Planet(
            new Position(1388534400000l, 94.13f),
            new Position(1391126400000l, 142.81f),
            new Position(1393718400000l, 191.47f),
            new Position(1396310400000l, 239.60f),
            new Position(1398902400000l, 287.18f),
            new Position(1401494400000l, 334.64f),
            new Position(1404086400000l, 22.34f),
            new Position(1406678400000l, 70.42f),
            new Position(1409270400000l, 118.93f),
            new Position(1411862400000l, 167.67f),
            new Position(1414454400000l, 216.11f),
            new Position(1417046400000l, 263.92f),
            new Position(1419638400000l, 311.37f),
            new Position(1422230400000l, 358.93f),
            new Position(1424822400000l, 46.81f),
            new Position(1427414400000l, 95.12f),
            new Position(1430006400000l, 143.80f),
            new Position(1432598400000l, 192.45f),
            new Position(1435190400000l, 240.57f),
            new Position(1437782400000l, 288.14f),
            new Position(1440374400000l, 335.60f),
            new Position(1442966400000l, 23.31f),
            new Position(1445558400000l, 71.40f),
            new Position(1448150400000l, 119.92f),
            new Position(1450742400000l, 168.66f),
            new Position(1453334400000l, 217.08f),
            new Position(1455926400000l, 264.88f),
            new Position(1458518400000l, 312.34f),
            new Position(1461110400000l, 359.90f),
            new Position(1463702400000l, 47.79f),
            new Position(1466294400000l, 96.10f),
            new Position(1468886400000l, 144.79f),
            new Position(1471478400000l, 193.44f),
            new Position(1474070400000l, 241.54f),
            new Position(1476662400000l, 289.10f),
            new Position(1479254400000l, 336.57f),
            new Position(1481846400000l, 24.28f),
            new Position(1484438400000l, 72.38f),
            new Position(1487030400000l, 120.91f),
            new Position(1489622400000l, 169.65f),
            new Position(1492214400000l, 218.06f),
            new Position(1494806400000l, 265.850f),
            new Position(1497398400000l, 313.30f),
            new Position(1499990400000l, 0.86f),
            new Position(1502582400000l, 48.76f),
            new Position(1505174400000l, 97.08f),
            new Position(1507766400000l, 145.77f),
            new Position(1510358400000l, 194.42f),
            new Position(1512950400000l, 242.51f),
            new Position(1515542400000l, 290.06f),
            new Position(1518134400000l, 337.53f),
            new Position(1520726400000l, 25.25f),
            new Position(1523318400000l, 73.36f),
            new Position(1525910400000l, 121.89f),
            new Position(1528502400000l, 170.63f),
            new Position(1531094400000l, 219.03f),
            new Position(1533686400000l, 266.81f),
            new Position(1536278400000l, 314.26f),
            new Position(1538870400000l, 1.83f),
            new Position(1541462400000l, 49.74f),
            new Position(1544054400000l, 98.07f),
            new Position(1546646400000l, 146.76f),
            new Position(1549238400000l, 195.40f),
            new Position(1551830400000l, 243.48f),
            new Position(1554422400000l, 291.02f),
            new Position(1557014400000l, 338.49f),
            new Position(1559606400000l, 26.22f),
            new Position(1562198400000l, 74.34f),
            new Position(1564790400000l, 122.88f),
            new Position(1567382400000l, 171.62f),
            new Position(1569974400000l, 220.01f),
            new Position(1572566400000l, 267.77f),
            new Position(1575158400000l, 315.22f),
            new Position(1577750400000l, 2.80f)
    );

    /**
     * Same 30-day step, span and float literals as VENUS. The segment from 335.57 to 4.77 falls,
     * so getCurrentAngle measures it as 360 - (335.57 - 4.77) = 29.20 degrees forward, and a time
     * halfway through reads 335.57 + 14.60 = 350.17.
     */
    public static Planet EARTH = new Planet(
            new Position(1388534400000l, 100.46f),
            new Position(1391126400000l, 131.0f),
            new Position(1393718400000l, 161.30f),
            new Position(1396310400000l, 191.17f),
            new Position(1398902400000l, 220.53f),
            new Position(1401494400000l, 249.47f),
            new Position(1404086400000l, 278.13f),
            new Position(1406678400000l, 306.76f),
            new Position(1409270400000l, 335.57f),
            new Position(1411862400000l, 4.77f),
            new Position(1414454400000l, 34.47f),
            new Position(1417046400000l, 64.63f),
            new Position(1419638400000l, 95.12f),
            new Position(1422230400000l, 125.67f),
            new Position(1424822400000l, 156.03f),
            new Position(1427414400000l, 185.98f),
            new Position(1430006400000l, 215.44f),
            new Position(1432598400000l, 244.44f),
            new Position(1435190400000l, 273.13f),
            new Position(1437782400000l, 301.75f),
            new Position(1440374400000l, 330.51f),
            new Position(1442966400000l, 359.64f),
            new Position(1445558400000l, 29.24f),
            new Position(1448150400000l, 59.33f),
            new Position(1450742400000l, 89.77f),
            new Position(1453334400000l, 120.34f),
            new Position(1455926400000l, 150.75f),
            new Position(1458518400000l, 180.79f),
            new Position(1461110400000l, 210.33f),
            new Position(1463702400000l, 239.40f),
            new Position(1466294400000l, 268.13f),
            new Position(1468886400000l, 296.74f),
            new Position(1471478400000l, 325.47f),
            new Position(1474070400000l, 354.51f),
            new Position(1476662400000l, 24.03f),
            new Position(1479254400000l, 54.04f),
            new Position(1481846400000l, 84.44f),
            new Position(1484438400000l, 115.00f),
            new Position(1487030400000l, 145.46f),
            new Position(1489622400000l, 175.57f),
            new Position(1492214400000l, 205.20f),
            new Position(1494806400000l, 234.34f),
            new Position(1497398400000l, 263.12f),
            new Position(1499990400000l, 291.74f),
            new Position(1502582400000l, 320.43f),
            new Position(1505174400000l, 349.41f),
            new Position(1507766400000l, 18.83f),
            new Position(1510358400000l, 48.76f),
            new Position(1512950400000l, 79.10f),
            new Position(1515542400000l, 109.66f),
            new Position(1518134400000l, 140.15f),
            new Position(1520726400000l, 170.34f),
            new Position(1523318400000l, 200.06f),
            new Position(1525910400000l, 229.28f),
            new Position(1528502400000l, 258.11f),
            new Position(1531094400000l, 286.74f),
            new Position(1533686400000l, 315.40f),
            new Position(1536278400000l, 344.31f),
            new Position(1538870400000l, 13.66f),
            new Position(1541462400000l, 43.50f),
            new Position(1544054400000l, 73.78f),
            new Position(1546646400000l, 104.31f),
            new Position(1549238400000l, 134.84f),
            new Position(1551830400000l, 165.10f),
            new Position(1554422400000l, 194.90f),
            new Position(1557014400000l, 224.21f),
            new Position(1559606400000l, 253.1f),
            new Position(1562198400000l, 281.74f),
            new Position(1564790400000l, 310.38f),
            new Position(1567382400000l, 339.23f),
            new Position(1569974400000l, 8.49f),
            new Position(1572566400000l, 38.25f),
            new Position(1575158400000l, 68.46f),
            new Position(1577750400000l, 98.97f)
    );


    /**
     * Same 30-day step and span as EARTH, but these literals are double, so the angles reach
     * Position without float rounding. The pair 345.74 to 4.61 falls and is read as a forward
     * sweep of 360 - 341.13 = 18.87 degrees. At ratio 1 that gives 364.61, which the modulo brings
     * back to 4.61.
     */
    public static final Planet MARS = new Planet(
            new Position(1388534400000l, 155.60), // Jan 1, 2014
            new Position(1391126400000l, 168.71),
            new Position(1393718400000l, 181.96),
            new Position(1396310400000l, 195.48),
            new Position(1398902400000l, 209.42),
            new Position(1401494400000l, 223.90),
            new Position(1404086400000l, 239.07),
            new Position(1406678400000l, 255.02),
            new Position(1409270400000l, 271.83),
            new Position(1411862400000l, 289.48),
            new Position(1414454400000l, 307.85),
            new Position(1417046400000l, 326.71),
            new Position(1419638400000l, 345.74),
            new Position(1422230400000l, 4.61),
            new Position(1424822400000l, 22.98),
            new Position(1427414400000l, 40.63),
            new Position(1430006400000l, 57.45),
            new Position(1432598400000l, 73.41),
            new Position(1435190400000l, 88.59),
            new Position(1437782400000l, 103.09),
            new Position(1440374400000l, 117.04),
            new Position(1442966400000l, 130.58),
            new Position(1445558400000l, 143.83),
            new Position(1448150400000l, 156.95),
            new Position(1450742400000l, 170.07),
            new Position(1453334400000l, 183.34),
            new Position(1455926400000l, 196.9),
            new Position(1458518400000l, 210.89),
            new Position(1461110400000l, 225.44),
            new Position(1463702400000l, 240.67),
            new Position(1466294400000l, 256.71),
            new Position(1468886400000l, 273.6),
            new Position(1471478400000l, 291.33),
            new Position(1474070400000l, 309.77),
            new Position(1476662400000l, 328.66),
            new Position(1479254400000l, 347.70),
            new Position(1481846400000l, 6.52),
            new Position(1484438400000l, 24.83),
            new Position(1487030400000l, 42.4),
            new Position(1489622400000l, 59.13),
            new Position(1492214400000l, 75.01),
            new Position(1494806400000l, 90.11),
            new Position(1497398400000l, 104.55),
            new Position(1499990400000l, 118.46),
            new Position(1502582400000l, 131.96),
            new Position(1505174400000l, 145.20),
            new Position(1507766400000l, 158.31),
            new Position(1510358400000l, 171.44),
            new Position(1512950400000l, 184.73),
            new Position(1515542400000l, 198.33),
            new Position(1518134400000l, 212.36),
            new Position(1520726400000l, 226.97),
            new Position(1523318400000l, 242.29),
            new Position(1525910400000l, 258.41),
            new Position(1528502400000l, 275.39),
            new Position(1531094400000l, 293.20),
            new Position(1533686400000l, 311.69),
            new Position(1536278400000l, 330.62),
            new Position(1538870400000l, 349.64),
            new Position(1541462400000l, 8.43),
            new Position(1544054400000l, 26.67),
            new Position(1546646400000l, 44.16),
            new Position(1549238400000l, 60.80),
            new Position(1551830400000l, 76.6),
            new Position(1554422400000l, 91.63),
            new Position(1557014400000l, 106.01),
            new Position(1559606400000l, 119.87),
            new Position(1562198400000l, 133.34),
            new Position(1564790400000l, 146.56),
            new Position(1567382400000l, 159.66),
            new Position(1569974400000l, 172.8),
            new Position(1572566400000l, 186.12),
            new Position(1575158400000l, 199.75),
            new Position(1577750400000l, 213.84)

    );

    /**
     * Entries here step by 5184000000 ms, which is 60 days. The table stops at 1575158400000, one
     * 30-day step before the last entry of the tables above, so later times are extended along its
     * final segment sooner. With so coarse a grid, a time 30 days past the first entry lands
     * halfway through the first segment: 104.92 plus half of 4.99, or 107.415.
     */
    public static final Planet JUPITER = new Planet(
            new Position(1388534400000l, 104.92), // Jan 1, 2014
            // March 2, 2014
            new Position(1393718400000l, 109.91),
            new Position(1398902400000l, 114.86),
            new Position(1404086400000l, 119.76),
            new Position(1409270400000l, 124.63),
            new Position(1414454400000l, 129.47),
            new Position(1419638400000l, 134.26),
            new Position(1424822400000l, 139.02),
            new Position(1430006400000l, 143.75),
            new Position(1435190400000l, 148.45),
            new Position(1440374400000l, 153.12),
            new Position(1445558400000l, 157.76),
            new Position(1450742400000l, 162.39),
            new Position(1455926400000l, 166.99),
            new Position(1461110400000l, 171.57),
            new Position(1466294400000l, 176.14),
            new Position(1471478400000l, 180.7),
            new Position(1476662400000l, 185.25),
            new Position(1481846400000l, 189.79),
            new Position(1487030400000l, 194.32),
            new Position(1492214400000l, 198.86),
            new Position(1497398400000l, 203.39),
            new Position(1502582400000l, 207.94),
            new Position(1507766400000l, 212.49),
            new Position(1512950400000l, 217.05),
            new Position(1518134400000l, 221.62),
            new Position(1523318400000l, 226.21),
            new Position(1528502400000l, 230.81),
            new Position(1533686400000l, 235.44),
            new Position(1538870400000l, 240.09),
            new Position(1544054400000l, 244.77),
            new Position(1549238400000l, 249.48),
            new Position(1554422400000l, 254.22),
            new Position(1559606400000l, 258.99),
            new Position(1564790400000l, 263.79),
            new Position(1569974400000l, 268.63),
            new Position(1575158400000l, 273.51)

    );

    /**
     * Same 60-day grid and end as JUPITER. Every angle here is higher than the one before, so for
     * times inside the table only the rising branch of getCurrentAngle runs. Each step adds under
     * 2 degrees: for example, from 226.71 to 228.58 is 1.87, so halfway reads 227.645.
     */
    public static final Planet SATURN = new Planet(
            new Position(1388534400000l, 226.71), // Jan 1, 2014
            // March 2, 2014
            new Position(1393718400000l, 228.58),
            new Position(1398902400000l, 230.44),
            new Position(1404086400000l, 232.3),
            new Position(1409270400000l, 234.15),
            new Position(1414454400000l, 236.00),
            new Position(1419638400000l, 237.85),
            new Position(1424822400000l, 239.69),
            new Position(1430006400000l, 241.53),
            new Position(1435190400000l, 243.37),
            new Position(1440374400000l, 245.20),
            new Position(1445558400000l, 247.03),
            new Position(1450742400000l, 248.85),
            new Position(1455926400000l, 250.67),
            new Position(1461110400000l, 252.49),
            new Position(1466294400000l, 254.31),
            new Position(1471478400000l, 256.13),
            new Position(1476662400000l, 257.94),
            new Position(1481846400000l, 259.75),
            new Position(1487030400000l, 261.56),
            new Position(1492214400000l, 263.37),
            new Position(1497398400000l, 265.18),
            new Position(1502582400000l, 266.99),
            new Position(1507766400000l, 268.79),
            new Position(1512950400000l, 270.60),
            new Position(1518134400000l, 272.400),
            new Position(1523318400000l, 274.21),
            new Position(1528502400000l, 276.01),
            new Position(1533686400000l, 277.82),
            new Position(1538870400000l, 279.63),
            new Position(1544054400000l, 281.43),
            new Position(1549238400000l, 283.24),
            new Position(1554422400000l, 285.05),
            new Position(1559606400000l, 286.86),
            new Position(1564790400000l, 288.68),
            new Position(1569974400000l, 290.49),
            new Position(1575158400000l, 292.31)

    );

    /**
     * Same 60-day grid again. Each step rises by about two thirds of a degree, such as 11.93 to
     * 12.59, which is 0.66. No pair here falls, so lookups inside the table never take the wrap
     * branch.
     */
    public static final Planet URANUS = new Planet(
            new Position(1388534400000l, 11.93), // Jan 1, 2014
            // March 2, 2014
            new Position(1393718400000l, 12.59),
            new Position(1398902400000l, 13.24),
            new Position(1404086400000l, 13.89),
            new Position(1409270400000l, 14.54),
            new Position(1414454400000l, 15.2),
            new Position(1419638400000l, 15.85),
            new Position(1424822400000l, 16.5),
            new Position(1430006400000l, 17.16),
            new Position(1435190400000l, 17.81),
            new Position(1440374400000l, 18.47),
            new Position(1445558400000l, 19.12),
            new Position(1450742400000l, 19.78),
            new Position(1455926400000l, 20.43),
            new Position(1461110400000l, 21.09),
            new Position(1466294400000l, 21.74),
            new Position(1471478400000l, 22.4),
            new Position(1476662400000l, 23.06),
            new Position(1481846400000l, 23.72),
            new Position(1487030400000l, 24.37),
            new Position(1492214400000l, 25.03),
            new Position(1497398400000l, 25.69),
            new Position(1502582400000l, 26.35),
            new Position(1507766400000l, 27.01),
            new Position(1512950400000l, 27.67),
            new Position(1518134400000l, 28.33),
            new Position(1523318400000l, 28.99),
            new Position(1528502400000l, 29.65),
            new Position(1533686400000l, 30.32),
            new Position(1538870400000l, 30.98),
            new Position(1544054400000l, 31.64),
            new Position(1549238400000l, 32.30),
            new Position(1554422400000l, 32.97),
            new Position(1559606400000l, 33.63),
            new Position(1564790400000l, 34.30),
            new Position(1569974400000l, 34.96),
            new Position(1575158400000l, 35.63)

    );
    /**
     * Same 60-day grid, with angles rising from 334.90 to 348.06 and never reaching 360. Inside
     * the table's times the modulo in getCurrentAngle therefore leaves each value as it is. A step
     * such as 334.90 to 335.27 moves only 0.37 degrees, so halfway reads 335.085.
     */
    public static final Planet NEPTUNE = new Planet(
            new Position(1388534400000l, 334.90), // Jan 1, 2014
            // March 2, 2014
            new Position(1393718400000l, 335.27),
            new Position(1398902400000l, 335.63),
            new Position(1404086400000l, 336.00),
            new Position(1409270400000l, 336.36),
            new Position(1414454400000l, 336.73),
            new Position(1419638400000l, 337.09),
            new Position(1424822400000l, 337.46),
            new Position(1430006400000l, 337.82),
            new Position(1435190400000l, 338.19),
            new Position(1440374400000l, 338.55),
            new Position(1445558400000l, 338.92),
            new Position(1450742400000l, 339.28),
            new Position(1455926400000l, 339.65),
            new Position(1461110400000l, 340.01),
            new Position(1466294400000l, 340.38),
            new Position(1471478400000l, 340.75),
            new Position(1476662400000l, 341.11),
            new Position(1481846400000l, 341.48),
            new Position(1487030400000l, 341.84),
            new Position(1492214400000l, 342.21),
            new Position(1497398400000l, 342.57),
            new Position(1502582400000l, 342.94),
            new Position(1507766400000l, 343.30),
            new Position(1512950400000l, 343.67),
            new Position(1518134400000l, 344.04),
            new Position(1523318400000l, 344.40),
            new Position(1528502400000l, 344.77),
            new Position(1533686400000l, 345.13),
            new Position(1538870400000l, 345.50),
            new Position(1544054400000l, 345.87),
            new Position(1549238400000l, 346.23),
            new Position(1554422400000l, 346.60),
            new Position(1559606400000l, 346.97),
            new Position(1564790400000l, 347.33),
            new Position(1569974400000l, 347.70),
            new Position(1575158400000l, 348.06)

    );

    /**
     * Placed after all the tables because Java does not let a static initializer use a field by
     * its simple name before that field is declared. The elements are the same Planet objects the
     * named fields hold, ordered from MERCURY to NEPTUNE.
     */
    public static final Planet[] ALL_PLANETS = new Planet[]{MERCURY, VENUS, EARTH, MARS, JUPITER, SATURN,
            URANUS, NEPTUNE};
    /**
     * One planet's table plus the lookup over it. It is public and static, so outside code can see
     * and hold Planet objects, but only code inside PlanetsPosition can create the Position
     * entries its constructor needs.
     */
    public static class Planet {
        private Drawable drawable;
        /**
         * This is fixed at construction to the length of the array passed in. The scan uses it.
         */
        private int positionsLength;
        /**
         * The array given to the constructor, kept as is rather than copied. The scan in
         * getCurrentAngle relies on its dates rising from one entry to the next.
         */
        private Position[] positions;

        /**
         * Accepts any number of entries, including none. An empty or single-entry table builds
         * without error and fails only later, when getCurrentAngle reads a second entry. An
         * explicit null array makes the length read below throw NullPointerException.
         */
        public Planet(Position... positions) {
            this.positions = positions;
            positionsLength = positions.length;
        }

        public Drawable getDrawable() {
            return this.drawable;
        }

        /**
         * Returns an angle in degrees for an epoch-millisecond time, found by linear interpolation
         * on the segment the scan selects. Each call restarts the scan at index 0, so the cost
         * grows with the table's length: MERCURY, with its 10-day step, takes the longest walk.
         * The result equals a stored angle exactly when the time equals that entry's date.
         */
        public double getCurrentAngle(long timeInMillis) {

            // The scan leaves i as the segment's start. Because the test uses <=, a time equal to
            // an entry's date makes that entry the lower one, so the ratio is 0 and its own angle
            // comes back. The final entry is the exception: it is only ever the higher one,
            // reached with ratio 1.
            int i = 0;
            // Moves to the last entry at or before the given time, so that it and the next entry
            // enclose the time. The bound of positionsLength - 2 keeps a next entry, so a time
            // before the first date uses the first segment and one after the last date the last.
            while (i < positionsLength - 2 && positions[i + 1].date <= timeInMillis) {
                // The loop stops at the first entry whose date is later than the time. An entry
                // out of order would end the walk early and leave the time outside the chosen
                // segment.
                i++;
            }

            // With fewer than two entries there is no next entry, and the array access throws
            // ArrayIndexOutOfBoundsException.
            Position lower = positions[i];
            Position higher = positions[i + 1];
            // Negative only when the time is before the first entry's date, since for any later
            // segment the scan has already ensured lower.date is at or before the time. It is
            // larger than duration only on the last segment, past its end.
            double coveredTime = timeInMillis - lower.date;
            // Zero if two neighbouring entries share a date. Double division then gives NaN or
            // infinity instead of throwing, and that value flows into the returned angle.
            double duration = higher.date - lower.date;
            // For example, for a MERCURY time 432000000 ms after the first entry, the scan stays
            // at index 0, since the next entry is 864000000 ms after the first, and the ratio is
            // 432000000 / 864000000 = 0.5.
            double timeRatio = coveredTime / duration;
            // Only the sweep since lower's date goes here, and lower.angle is added at the end.
            // Java's % keeps the sign of its left operand, so the final result can be negative
            // only when that sum is below zero. That needs a negative ratio from a time before the
            // first entry.
            double angle;
            // A decreasing angle means the segment wraps through 360 degrees
            if (lower.angle < higher.angle) {
                // Rising pair: the plain difference is scaled by the ratio. With MERCURY's first
                // segment, 285.55 to 317.63, a ratio of 0.5 adds 16.04, and the method returns
                // 301.59.
                angle = timeRatio * (higher.angle - lower.angle);
            } else {
                // A falling or equal pair sweeps forward through 360. For MERCURY 324.95 to 8.05,
                // the sweep is 360 - 316.90 = 43.10, so ratio 0.5 adds 21.55 to give 346.50. Ratio
                // 1 gives 368.05, which the modulo turns back into 8.05. Equal angles also land
                // here and count as a full turn of 360 degrees.
                angle = timeRatio * (360.0 - (lower.angle - higher.angle));
            }

            // The sweep since lower's date is added to lower's angle and brought back within
            // 0..360 past the wrap. Outside the table's dates the ratio leaves 0..1, and the
            // result follows the nearest segment's line.
            return (lower.angle + angle) % 360.0;
        }
    }

    /**
     * One table entry, pairing a time with the angle at that time. It is private, so Planet tables
     * can only be filled from inside PlanetsPosition.
     */
    private static class Position {
        /**
         * Milliseconds since the epoch, on the same scale as the argument of getCurrentAngle.
         * Within a table each entry's value must be higher than the one before.
         */
        long date;
        /**
         * Degrees. The tables keep each value at or above 0 and below 360, and getCurrentAngle
         * reads a drop from one entry to the next as a wrap past 360.
         */
        double angle;

        /**
         * Takes double, so the f literals in the MERCURY, VENUS and EARTH tables widen here. For
         * example, 285.55f arrives as the double equal to the float nearest 285.55, not as 285.55
         * itself.
         */
        Position(long date, double angle) {
            this.date = date;
            this.angle = angle;
        }
    }

}
