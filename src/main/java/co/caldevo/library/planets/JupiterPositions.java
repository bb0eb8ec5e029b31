/*
 * Holds a fixed table of 37 long keys mapped to double values, filled once when the class loads.
 * Keys rise in equal steps of 5,184,000,000, and values climb steadily from 104.92 to 273.51,
 * gaining roughly 4.5 to 5 per step.
 */
package co.caldevo.library.planets;

import java.util.HashMap;

public class JupiterPositions {


    /**
     * Built with double-brace initialisation, an anonymous HashMap subclass whose initializer runs
     * the put calls. A lookup needs an exact key from the table; any other key returns null, since
     * no interpolation is done here.
     */
    public static final HashMap<Long, Double> positions = new HashMap<Long, Double>() {
        {
            put(1388534400000L, 104.92);
            put(1393718400000L, 109.91);
            put(1398902400000L, 114.86);
            put(1404086400000L, 119.76);
            put(1409270400000L, 124.63);
            put(1414454400000L, 129.47);
            put(1419638400000L, 134.26);
            put(1424822400000L, 139.02);
            put(1430006400000L, 143.75);
            put(1435190400000L, 148.45);
            put(1440374400000L, 153.12);
            put(1445558400000L, 157.76);
            put(1450742400000L, 162.39);
            put(1455926400000L, 166.99);
            put(1461110400000L, 171.57);
            put(1466294400000L, 176.14);
            put(1471478400000L, 180.7);
            put(1476662400000L, 185.25);
            put(1481846400000L, 189.79);
            put(1487030400000L, 194.32);
            put(1492214400000L, 198.86);
            put(1497398400000L, 203.39);
            put(1502582400000L, 207.94);
            put(1507766400000L, 212.49);
            put(1512950400000L, 217.05);
            put(1518134400000L, 221.62);
            put(1523318400000L, 226.21);
            put(1528502400000L, 230.81);
            put(1533686400000L, 235.44);
            put(1538870400000L, 240.09);
            put(1544054400000L, 244.77);
            put(1549238400000L, 249.48) ;
            put(1554422400000L, 254.22);
            put(1559606400000L, 258.99);
            put(1564790400000L, 263.79) ;
            put(1569974400000L, 268.63);
            put(1575158400000L, 273.51);
        }
    };
}
