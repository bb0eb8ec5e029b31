/*
 * Stand-in for Google Play services' DataMap: a map of typed values that serialises to bytes and
 * back, with every type the data item stores use.
 */
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Defines no equals or hashCode, so two maps with the same entries are equal only when they are
 * the same object, unlike Play services' DataMap, which compares contents.
 */
public class DataMap {
    private static final int NULL = 0;
    private static final int ASSET = 1;
    private static final int BOOLEAN = 2;
    private static final int BYTE = 3;
    private static final int BYTE_ARRAY = 4;
    private static final int DATA_MAP = 5;
    private static final int DATA_MAP_ARRAY_LIST = 6;
    private static final int DOUBLE = 7;
    private static final int FLOAT = 8;
    private static final int FLOAT_ARRAY = 9;
    private static final int INT = 10;
    private static final int INTEGER_ARRAY_LIST = 11;
    private static final int LONG = 12;
    private static final int LONG_ARRAY = 13;
    private static final int STRING = 14;
    private static final int STRING_ARRAY = 15;
    private static final int STRING_ARRAY_LIST = 16;

    /**
     * The type is kept beside the value, so empty lists keep their element type through a round
     * trip.
     */
    private static final class Entry {
        final int type;
        final Object value;

        Entry(int type, Object value) {
            this.type = value == null ? NULL : type;
            this.value = value;
        }
    }

    private final Map<String, Entry> mEntries = new HashMap<>();

    private void put(String key, int type, Object value) {
        mEntries.put(key, new Entry(type, value));
    }

    /**
     * A value stored under another type reads as missing.
     */
    private Object get(String key, int type) {
        // A value stored under another type gives null or the caller's default here with no
        // message, where Play services' DataMap also falls back to the default but logs a warning
        // naming the expected type.
        Entry entry = mEntries.get(key);
        return entry != null && entry.type == type ? entry.value : null;
    }

    public Object get(String key) {
        Entry entry = mEntries.get(key);
        return entry == null ? null : entry.value;
    }

    public boolean containsKey(String key) {
        return mEntries.containsKey(key);
    }

    public Set<String> keySet() {
        return mEntries.keySet();
    }

    public Object remove(String key) {
        Entry entry = mEntries.remove(key);
        return entry == null ? null : entry.value;
    }

    public void putAll(DataMap dataMap) {
        mEntries.putAll(dataMap.mEntries);
    }

    public void putAsset(String key, Asset value) {
        put(key, ASSET, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, BOOLEAN, value);
    }

    public void putByte(String key, byte value) {
        put(key, BYTE, value);
    }

    public void putByteArray(String key, byte[] value) {
        put(key, BYTE_ARRAY, value);
    }

    public void putDataMap(String key, DataMap value) {
        put(key, DATA_MAP, value);
    }

    public void putDataMapArrayList(String key, ArrayList<DataMap> value) {
        put(key, DATA_MAP_ARRAY_LIST, value);
    }

    public void putDouble(String key, double value) {
        put(key, DOUBLE, value);
    }

    public void putFloat(String key, float value) {
        put(key, FLOAT, value);
    }

    public void putFloatArray(String key, float[] value) {
        put(key, FLOAT_ARRAY, value);
    }

    public void putInt(String key, int value) {
        put(key, INT, value);
    }

    public void putIntegerArrayList(String key, ArrayList<Integer> value) {
        put(key, INTEGER_ARRAY_LIST, value);
    }

    public void putLong(String key, long value) {
        put(key, LONG, value);
    }

    public void putLongArray(String key, long[] value) {
        put(key, LONG_ARRAY, value);
    }

    public void putString(String key, String value) {
        put(key, STRING, value);
    }

    public void putStringArray(String key, String[] value) {
        put(key, STRING_ARRAY, value);
    }

    public void putStringArrayList(String key, ArrayList<String> value) {
        put(key, STRING_ARRAY_LIST, value);
    }

    public Asset getAsset(String key) {
        return (Asset) get(key, ASSET);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = get(key, BOOLEAN);
        return value == null ? defaultValue : (Boolean) value;
    }

    public byte getByte(String key) {
        return getByte(key, (byte) 0);
    }

    public byte getByte(String key, byte defaultValue) {
        Object value = get(key, BYTE);
        return value == null ? defaultValue : (Byte) value;
    }

    public byte[] getByteArray(String key) {
        return (byte[]) get(key, BYTE_ARRAY);
    }

    public DataMap getDataMap(String key) {
        return (DataMap) get(key, DATA_MAP);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<DataMap> getDataMapArrayList(String key) {
        return (ArrayList<DataMap>) get(key, DATA_MAP_ARRAY_LIST);
    }

    public double getDouble(String key) {
        return getDouble(key, 0.0);
    }

    public double getDouble(String key, double defaultValue) {
        Object value = get(key, DOUBLE);
        return value == null ? defaultValue : (Double) value;
    }

    public float getFloat(String key) {
        return getFloat(key, 0f);
    }

    public float getFloat(String key, float defaultValue) {
        Object value = get(key, FLOAT);
        return value == null ? defaultValue : (Float) value;
    }

    public float[] getFloatArray(String key) {
        return (float[]) get(key, FLOAT_ARRAY);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        Object value = get(key, INT);
        return value == null ? defaultValue : (Integer) value;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<Integer> getIntegerArrayList(String key) {
        return (ArrayList<Integer>) get(key, INTEGER_ARRAY_LIST);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        Object value = get(key, LONG);
        return value == null ? defaultValue : (Long) value;
    }

    public long[] getLongArray(String key) {
        return (long[]) get(key, LONG_ARRAY);
    }

    public String getString(String key) {
        return (String) get(key, STRING);
    }

    public String getString(String key, String defaultValue) {
        String value = getString(key);
        return value == null ? defaultValue : value;
    }

    public String[] getStringArray(String key) {
        return (String[]) get(key, STRING_ARRAY);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<String> getStringArrayList(String key) {
        return (ArrayList<String>) get(key, STRING_ARRAY_LIST);
    }

    /**
     * The bytes follow this stub's own layout, an entry count and then key, type tag and value for
     * each entry, not the protocol buffer encoding that Play services writes, so they read back
     * only through this stub's fromByteArray.
     */
    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(mEntries.size());
            for (Map.Entry<String, Entry> entry : mEntries.entrySet()) {
                out.writeUTF(entry.getKey());
                out.writeByte(entry.getValue().type);
                write(out, entry.getValue());
            }
        } catch (IOException e) {
            // Writes go to memory and cannot fail.
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Gives null for bytes that are no serialised DataMap.
     */
    public static DataMap fromByteArray(byte[] bytes) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        DataMap dataMap = new DataMap();
        try {
            for (int i = in.readInt(); i > 0; i--) {
                String key = in.readUTF();
                int type = in.readByte();
                dataMap.put(key, type, read(in, type));
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return dataMap;
    }

    @SuppressWarnings("unchecked")
    private static void write(DataOutputStream out, Entry entry) throws IOException {
        Object value = entry.value;
        switch (entry.type) {
            case ASSET:
                writeBytes(out, ((Asset) value).getData());
                break;
            case BOOLEAN:
                out.writeBoolean((Boolean) value);
                break;
            case BYTE:
                out.writeByte((Byte) value);
                break;
            case BYTE_ARRAY:
                writeBytes(out, (byte[]) value);
                break;
            case DATA_MAP:
                writeBytes(out, ((DataMap) value).toByteArray());
                break;
            case DATA_MAP_ARRAY_LIST:
                out.writeInt(((ArrayList<DataMap>) value).size());
                for (DataMap dataMap : (ArrayList<DataMap>) value) {
                    writeBytes(out, dataMap.toByteArray());
                }
                break;
            case DOUBLE:
                out.writeDouble((Double) value);
                break;
            case FLOAT:
                out.writeFloat((Float) value);
                break;
            case FLOAT_ARRAY:
                out.writeInt(((float[]) value).length);
                for (float f : (float[]) value) {
                    out.writeFloat(f);
                }
                break;
            case INT:
                out.writeInt((Integer) value);
                break;
            case INTEGER_ARRAY_LIST:
                out.writeInt(((ArrayList<Integer>) value).size());
                for (Integer i : (ArrayList<Integer>) value) {
                    out.writeInt(i);
                }
                break;
            case LONG:
                out.writeLong((Long) value);
                break;
            case LONG_ARRAY:
                out.writeInt(((long[]) value).length);
                for (long l : (long[]) value) {
                    out.writeLong(l);
                }
                break;
            case STRING:
                out.writeUTF((String) value);
                break;
            case STRING_ARRAY:
                out.writeInt(((String[]) value).length);
                for (String s : (String[]) value) {
                    out.writeUTF(s);
                }
                break;
            case STRING_ARRAY_LIST:
                out.writeInt(((ArrayList<String>) value).size());
                for (String s : (ArrayList<String>) value) {
                    out.writeUTF(s);
                }
                break;
            default:
                // NULL has no value to write.
                break;
        }
    }

    private static Object read(DataInputStream in, int type) throws IOException {
        int length;
        switch (type) {
            case NULL:
                return null;
            case ASSET:
                return Asset.createFromBytes(readBytes(in));
            case BOOLEAN:
                return in.readBoolean();
            case BYTE:
                return in.readByte();
            case BYTE_ARRAY:
                return readBytes(in);
            case DATA_MAP:
                return fromByteArray(readBytes(in));
            case DATA_MAP_ARRAY_LIST:
                ArrayList<DataMap> dataMaps = new ArrayList<>();
                for (length = in.readInt(); length > 0; length--) {
                    dataMaps.add(fromByteArray(readBytes(in)));
                }
                return dataMaps;
            case DOUBLE:
                return in.readDouble();
            case FLOAT:
                return in.readFloat();
            case FLOAT_ARRAY:
                float[] floats = new float[in.readInt()];
                for (int i = 0; i < floats.length; i++) {
                    floats[i] = in.readFloat();
                }
                return floats;
            case INT:
                return in.readInt();
            case INTEGER_ARRAY_LIST:
                ArrayList<Integer> ints = new ArrayList<>();
                for (length = in.readInt(); length > 0; length--) {
                    ints.add(in.readInt());
                }
                return ints;
            case LONG:
                return in.readLong();
            case LONG_ARRAY:
                long[] longs = new long[in.readInt()];
                for (int i = 0; i < longs.length; i++) {
                    longs[i] = in.readLong();
                }
                return longs;
            case STRING:
                return in.readUTF();
            case STRING_ARRAY:
                String[] strings = new String[in.readInt()];
                for (int i = 0; i < strings.length; i++) {
                    strings[i] = in.readUTF();
                }
                return strings;
            case STRING_ARRAY_LIST:
                ArrayList<String> stringList = new ArrayList<>();
                for (length = in.readInt(); length > 0; length--) {
                    stringList.add(in.readUTF());
                }
                return stringList;
            default:
                throw new IOException("Unknown type " + type);
        }
    }

    private static void writeBytes(DataOutputStream out, byte[] bytes) throws IOException {
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return bytes;
    }
}
