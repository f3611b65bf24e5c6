/*
 * Holds a record made of two lists of nested structs, one long, eight ints and two strings, and
 * moves it to and from Apache Thrift protocols. A list or string counts as present when it is
 * non-null. Each of the nine primitive fields has its own bit in __isset_bitfield, which its
 * setter turns on and its unset method turns off. read and write look up a scheme in the static
 * schemes map by the protocol's scheme class. The standard scheme writes tagged fields in id order
 * and skips unknown ones on read; the tuple scheme writes a 13-bit presence mask and then only the
 * present values. Java serialization reuses the same write and read over a compact protocol.
 */
package com.dalvelix.pyrus.bean.sync;

import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * Implementing TBase lets Thrift library code read, write, copy and inspect instances by field.
 * Comparable orders instances field by field in id order, checking presence first and then value.
 */
public class SynData implements org.apache.thrift.TBase<SynData, SynData._Fields>, java.io.Serializable, Cloneable, Comparable<SynData> {
    /**
     * The standard scheme's writeStructBegin writes this struct name. Each TField below pairs a
     * field's wire name, wire type and id. Those ids must match the case numbers in findByThriftId
     * and in the standard scheme's read switch; otherwise values land in the wrong field or are
     * skipped on read.
     */
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("SynData");
    private static final org.apache.thrift.protocol.TField WORD_DATA_LIST_FIELD_DESC = new org.apache.thrift.protocol.TField("wordDataList", org.apache.thrift.protocol.TType.LIST, (short) 1);
    private static final org.apache.thrift.protocol.TField STATISTIC_LIST_FIELD_DESC = new org.apache.thrift.protocol.TField("statisticList", org.apache.thrift.protocol.TType.LIST, (short) 2);
    private static final org.apache.thrift.protocol.TField LAST_SYNC_TIME_FIELD_DESC = new org.apache.thrift.protocol.TField("lastSyncTime", org.apache.thrift.protocol.TType.I64, (short) 3);
    private static final org.apache.thrift.protocol.TField COMPLETE_NEW_COUNT_FIELD_DESC = new org.apache.thrift.protocol.TField("completeNewCount", org.apache.thrift.protocol.TType.I32, (short) 4);
    private static final org.apache.thrift.protocol.TField ALL_NEW_COUNT_FIELD_DESC = new org.apache.thrift.protocol.TField("allNewCount", org.apache.thrift.protocol.TType.I32, (short) 5);
    private static final org.apache.thrift.protocol.TField COMPLETE_SPELL_COUNT_FIELD_DESC = new org.apache.thrift.protocol.TField("completeSpellCount", org.apache.thrift.protocol.TType.I32, (short) 6);
    private static final org.apache.thrift.protocol.TField ALL_SPELL_COUNT_FIELD_DESC = new org.apache.thrift.protocol.TField("allSpellCount", org.apache.thrift.protocol.TType.I32, (short) 7);
    private static final org.apache.thrift.protocol.TField COMPLETE_REVIEW_COUNT_FIELD_DESC = new org.apache.thrift.protocol.TField("completeReviewCount", org.apache.thrift.protocol.TType.I32, (short) 8);
    private static final org.apache.thrift.protocol.TField ALL_REVIEW_COUNT_FIELD_DESC = new org.apache.thrift.protocol.TField("allReviewCount", org.apache.thrift.protocol.TType.I32, (short) 9);
    private static final org.apache.thrift.protocol.TField IMEI_FIELD_DESC = new org.apache.thrift.protocol.TField("IMEI", org.apache.thrift.protocol.TType.STRING, (short) 10);
    private static final org.apache.thrift.protocol.TField REVIEW_GATE_NUMBER_FIELD_DESC = new org.apache.thrift.protocol.TField("reviewGateNumber", org.apache.thrift.protocol.TType.I32, (short) 11);
    private static final org.apache.thrift.protocol.TField DELETE_WORD_IDS_FIELD_DESC = new org.apache.thrift.protocol.TField("deleteWordIds", org.apache.thrift.protocol.TType.STRING, (short) 12);
    private static final org.apache.thrift.protocol.TField SP_REVIEW_GATE_NUMBER_FIELD_DESC = new org.apache.thrift.protocol.TField("spReviewGateNumber", org.apache.thrift.protocol.TType.I32, (short) 13);

    /**
     * Maps each supported scheme class to a factory, filled once in the static block below. read
     * and write index this map with the protocol's getScheme(), so only StandardScheme and
     * TupleScheme protocols are served.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        schemes.put(StandardScheme.class, new SynDataStandardSchemeFactory());
        schemes.put(TupleScheme.class, new SynDataTupleSchemeFactory());
    }

    /**
     * A null list means the field is absent, and both schemes then leave it out of the output.
     * Elements are nested structs that read and write themselves through the same protocol.
     */
    public List<WordData> wordDataList;
    public List<Statistics> statisticList;
    /**
     * The primitives are public, so they can be assigned directly. Such an assignment leaves the
     * isset bit alone, so the tuple scheme and compareTo still treat the field as absent until its
     * setter or setXxxIsSet(true) runs.
     */
    public long lastSyncTime;
    public int completeNewCount;
    public int allNewCount;
    public int completeSpellCount;
    public int allSpellCount;
    public int completeReviewCount;
    public int allReviewCount;
    /**
     * Like the lists, each string is present exactly when it is non-null, and no isset bit backs
     * it.
     */
    public String IMEI;
    public int reviewGateNumber;
    public String deleteWordIds;
    public int spReviewGateNumber;

    /**
     * The set of fields this struct contains, along with convenience methods for
     * finding and manipulating them.
     */
    public enum _Fields implements org.apache.thrift.TFieldIdEnum {
        /**
         * Each constant pairs a Thrift field id with its wire name. Ids run from 1 to 13 with no
         * gaps. The tuple scheme uses id minus one as the bit index in its presence mask, so
         * LAST_SYNC_TIME, id 3, is bit 2.
         */
        WORD_DATA_LIST((short) 1, "wordDataList"), STATISTIC_LIST((short) 2, "statisticList"), LAST_SYNC_TIME((short) 3, "lastSyncTime"), COMPLETE_NEW_COUNT((short) 4, "completeNewCount"), ALL_NEW_COUNT(
                (short) 5, "allNewCount"), COMPLETE_SPELL_COUNT((short) 6, "completeSpellCount"), ALL_SPELL_COUNT((short) 7, "allSpellCount"), COMPLETE_REVIEW_COUNT((short) 8, "completeReviewCount"), ALL_REVIEW_COUNT(
                (short) 9, "allReviewCount"), IMEI((short) 10, "IMEI"), REVIEW_GATE_NUMBER((short) 11, "reviewGateNumber"), DELETE_WORD_IDS((short) 12, "deleteWordIds"), SP_REVIEW_GATE_NUMBER(
                (short) 13, "spReviewGateNumber");

        /**
         * Lookup table for findByName, filled from every constant when the enum class initialises.
         * Keys are the wire names and are case-sensitive, so "IMEI" finds IMEI while "imei"
         * returns null.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();
        static {
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, or null if its not
         * found.
         */
        public static _Fields findByThriftId(int fieldId) {
            // Ids outside 1 to 13, such as 0 or 14, fall to default and return null. fieldForId
            // passes that null on, so unknown ids are reported without an exception.
            switch (fieldId) {
            case 1: // WORD_DATA_LIST
                return WORD_DATA_LIST;
            case 2: // STATISTIC_LIST
                return STATISTIC_LIST;
            case 3: // LAST_SYNC_TIME
                return LAST_SYNC_TIME;
            case 4: // COMPLETE_NEW_COUNT
                return COMPLETE_NEW_COUNT;
            case 5: // ALL_NEW_COUNT
                return ALL_NEW_COUNT;
            case 6: // COMPLETE_SPELL_COUNT
                return COMPLETE_SPELL_COUNT;
            case 7: // ALL_SPELL_COUNT
                return ALL_SPELL_COUNT;
            case 8: // COMPLETE_REVIEW_COUNT
                return COMPLETE_REVIEW_COUNT;
            case 9: // ALL_REVIEW_COUNT
                return ALL_REVIEW_COUNT;
            case 10: // IMEI
                return IMEI;
            case 11: // REVIEW_GATE_NUMBER
                return REVIEW_GATE_NUMBER;
            case 12: // DELETE_WORD_IDS
                return DELETE_WORD_IDS;
            case 13: // SP_REVIEW_GATE_NUMBER
                return SP_REVIEW_GATE_NUMBER;
            default:
                return null;
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, throwing an exception
         * if it is not found.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            // Turns the null returned for an unknown id into an IllegalArgumentException; for
            // example, id 14 produces the message "Field 14 doesn't exist!".
            _Fields fields = findByThriftId(fieldId);
            if (fields == null)
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            return fields;
        }

        /**
         * Find the _Fields constant that matches name, or null if its not
         * found.
         */
        public static _Fields findByName(String name) {
            // A plain HashMap get, so an unknown name returns null and so does a null name.
            return byName.get(name);
        }

        /**
         * The wire id and name are fixed per constant when the enum is built, and are exposed
         * through the TFieldIdEnum getters below.
         */
        private final short _thriftId;
        private final String _fieldName;

        _Fields(short thriftId, String fieldName) {
            _thriftId = thriftId;
            _fieldName = fieldName;
        }

        public short getThriftFieldId() {
            return _thriftId;
        }

        public String getFieldName() {
            return _fieldName;
        }
    }

    // isset id assignments
    private static final int __LASTSYNCTIME_ISSET_ID = 0;
    /**
     * Bit positions 0 to 8 in __isset_bitfield, one per primitive field in id order. Lists and
     * strings need no bit, because null already marks them absent.
     */
    private static final int __COMPLETENEWCOUNT_ISSET_ID = 1;
    private static final int __ALLNEWCOUNT_ISSET_ID = 2;
    private static final int __COMPLETESPELLCOUNT_ISSET_ID = 3;
    private static final int __ALLSPELLCOUNT_ISSET_ID = 4;
    private static final int __COMPLETEREVIEWCOUNT_ISSET_ID = 5;
    private static final int __ALLREVIEWCOUNT_ISSET_ID = 6;
    private static final int __REVIEWGATENUMBER_ISSET_ID = 7;
    private static final int __SPREVIEWGATENUMBER_ISSET_ID = 8;
    /**
     * Presence bits for the nine primitive fields. A short holds 16 bits, so seven more primitive
     * fields fit before the type must widen. It starts at zero, so a new instance reports every
     * primitive as unset.
     */
    private short __isset_bitfield = 0;
    /**
     * Read-only map from each field to its requirement and value type, in enum order. Every field
     * is DEFAULT, which is why validate has nothing to enforce.
     */
    public static final Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> metaDataMap;
    static {
        Map<_Fields, org.apache.thrift.meta_data.FieldMetaData> tmpMap = new EnumMap<_Fields, org.apache.thrift.meta_data.FieldMetaData>(_Fields.class);
        // The list fields are described as lists of STRUCT elements of the nested class, matching
        // the element type both schemes read and write.
        tmpMap.put(_Fields.WORD_DATA_LIST, new org.apache.thrift.meta_data.FieldMetaData("wordDataList", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.ListMetaData(
                org.apache.thrift.protocol.TType.LIST, new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, WordData.class))));
        tmpMap.put(_Fields.STATISTIC_LIST, new org.apache.thrift.meta_data.FieldMetaData("statisticList", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.ListMetaData(
                org.apache.thrift.protocol.TType.LIST, new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, Statistics.class))));
        tmpMap.put(_Fields.LAST_SYNC_TIME, new org.apache.thrift.meta_data.FieldMetaData("lastSyncTime", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(
                org.apache.thrift.protocol.TType.I64)));
        tmpMap.put(_Fields.COMPLETE_NEW_COUNT, new org.apache.thrift.meta_data.FieldMetaData("completeNewCount", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(
                org.apache.thrift.protocol.TType.I32)));
        tmpMap.put(_Fields.ALL_NEW_COUNT, new org.apache.thrift.meta_data.FieldMetaData("allNewCount", org.apache.thrift.TFieldRequirementType.DEFAULT,
                new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
        tmpMap.put(_Fields.COMPLETE_SPELL_COUNT, new org.apache.thrift.meta_data.FieldMetaData("completeSpellCount", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(
                org.apache.thrift.protocol.TType.I32)));
        tmpMap.put(_Fields.ALL_SPELL_COUNT, new org.apache.thrift.meta_data.FieldMetaData("allSpellCount", org.apache.thrift.TFieldRequirementType.DEFAULT,
                new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
        tmpMap.put(_Fields.COMPLETE_REVIEW_COUNT, new org.apache.thrift.meta_data.FieldMetaData("completeReviewCount", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(
                org.apache.thrift.protocol.TType.I32)));
        tmpMap.put(_Fields.ALL_REVIEW_COUNT, new org.apache.thrift.meta_data.FieldMetaData("allReviewCount", org.apache.thrift.TFieldRequirementType.DEFAULT,
                new org.apache.thrift.meta_data.FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
        tmpMap.put(_Fields.IMEI, new org.apache.thrift.meta_data.FieldMetaData("IMEI", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(
                org.apache.thrift.protocol.TType.STRING)));
        tmpMap.put(_Fields.REVIEW_GATE_NUMBER, new org.apache.thrift.meta_data.FieldMetaData("reviewGateNumber", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(
                org.apache.thrift.protocol.TType.I32)));
        tmpMap.put(_Fields.DELETE_WORD_IDS, new org.apache.thrift.meta_data.FieldMetaData("deleteWordIds", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(
                org.apache.thrift.protocol.TType.STRING)));
        tmpMap.put(_Fields.SP_REVIEW_GATE_NUMBER, new org.apache.thrift.meta_data.FieldMetaData("spReviewGateNumber", org.apache.thrift.TFieldRequirementType.DEFAULT, new org.apache.thrift.meta_data.FieldValueMetaData(
                org.apache.thrift.protocol.TType.I32)));
        // Wrapped read-only before it is published. It is then registered with FieldMetaData under
        // SynData.class, so library code can fetch this struct's field metadata by class.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        org.apache.thrift.meta_data.FieldMetaData.addStructMetaDataMap(SynData.class, metaDataMap);
    }

    /**
     * Zeroes the ints but leaves every isset bit clear. Until a setter runs, the tuple scheme
     * omits these fields and compareTo treats them as absent, while the standard scheme still
     * writes their zero values.
     */
    public SynData() {
        this.completeNewCount = 0;

        this.allNewCount = 0;

        this.completeSpellCount = 0;

        this.allSpellCount = 0;

        this.completeReviewCount = 0;

        this.allReviewCount = 0;

        this.reviewGateNumber = 0;

        this.spReviewGateNumber = 0;

    }

    /**
     * Copies the presence bits first, so each primitive keeps the source's set or unset state.
     * Lists are rebuilt element by element through the WordData and Statistics copy constructors,
     * so edits to the copy's nested records do not reach the source. Strings are shared, which
     * Java string immutability makes harmless.
     */
    public SynData(SynData other) {
        __isset_bitfield = other.__isset_bitfield;
        if (other.isSetWordDataList()) {
            // Sized to the source list so the copy never grows while it fills; an absent source
            // list leaves this field null.
            List<WordData> wordDataListCopy = new ArrayList<WordData>(other.wordDataList.size());
            for (WordData other_element : other.wordDataList) {
                wordDataListCopy.add(new WordData(other_element));
            }
            this.wordDataList = wordDataListCopy;
        }
        if (other.isSetStatisticList()) {
            List<Statistics> statisticListCopy = new ArrayList<Statistics>(other.statisticList.size());
            for (Statistics other_element : other.statisticList) {
                statisticListCopy.add(new Statistics(other_element));
            }
            this.statisticList = statisticListCopy;
        }
        this.lastSyncTime = other.lastSyncTime;
        this.completeNewCount = other.completeNewCount;
        this.allNewCount = other.allNewCount;
        this.completeSpellCount = other.completeSpellCount;
        this.allSpellCount = other.allSpellCount;
        this.completeReviewCount = other.completeReviewCount;
        this.allReviewCount = other.allReviewCount;
        if (other.isSetIMEI()) {
            this.IMEI = other.IMEI;
        }
        this.reviewGateNumber = other.reviewGateNumber;
        if (other.isSetDeleteWordIds()) {
            this.deleteWordIds = other.deleteWordIds;
        }
        this.spReviewGateNumber = other.spReviewGateNumber;
    }

    /**
     * Marks all nine primitives as set, zeros included, so every one of them appears in tuple
     * output. Lists and strings are stored as passed, without copying: the caller and this object
     * share the same list afterwards, and a null argument leaves that field absent.
     */
    public SynData(List<WordData> wordDataList, List<Statistics> statisticList, long lastSyncTime, int completeNewCount, int allNewCount, int completeSpellCount, int allSpellCount, int completeReviewCount,
            int allReviewCount, String IMEI, int reviewGateNumber, String deleteWordIds, int spReviewGateNumber) {
        // Runs the no-argument constructor first. It only zeroes the ints, which the assignments
        // below then overwrite.
        this();
        this.wordDataList = wordDataList;
        this.statisticList = statisticList;
        this.lastSyncTime = lastSyncTime;
        setLastSyncTimeIsSet(true);
        this.completeNewCount = completeNewCount;
        setCompleteNewCountIsSet(true);
        this.allNewCount = allNewCount;
        setAllNewCountIsSet(true);
        this.completeSpellCount = completeSpellCount;
        setCompleteSpellCountIsSet(true);
        this.allSpellCount = allSpellCount;
        setAllSpellCountIsSet(true);
        this.completeReviewCount = completeReviewCount;
        setCompleteReviewCountIsSet(true);
        this.allReviewCount = allReviewCount;
        setAllReviewCountIsSet(true);
        this.IMEI = IMEI;
        this.reviewGateNumber = reviewGateNumber;
        setReviewGateNumberIsSet(true);
        this.deleteWordIds = deleteWordIds;
        this.spReviewGateNumber = spReviewGateNumber;
        setSpReviewGateNumberIsSet(true);
    }

    /**
     * A copy through the copy constructor, with new lists and new nested records but shared
     * strings.
     */
    public SynData deepCopy() {
        return new SynData(this);
    }

    /**
     * Lists and strings go to null, which is also their absent state, and the primitive values go
     * back to zero.
     */
    public void clear() {
        this.wordDataList = null;
        this.statisticList = null;
        setLastSyncTimeIsSet(false);
        this.lastSyncTime = 0;
        this.completeNewCount = 0;

        this.allNewCount = 0;

        this.completeSpellCount = 0;

        this.allSpellCount = 0;

        this.completeReviewCount = 0;

        this.allReviewCount = 0;

        this.IMEI = null;
        this.reviewGateNumber = 0;

        this.deleteWordIds = null;
        this.spReviewGateNumber = 0;

    }

    /**
     * Returns 0 both for an absent list and for an empty one; isSetWordDataList tells the two
     * apart.
     */
    public int getWordDataListSize() {
        return (this.wordDataList == null) ? 0 : this.wordDataList.size();
    }

    /**
     * Returns null rather than an empty iterator when the list is absent, so callers must check
     * before looping.
     */
    public java.util.Iterator<WordData> getWordDataListIterator() {
        return (this.wordDataList == null) ? null : this.wordDataList.iterator();
    }

    /**
     * Creates an ArrayList on first use, so adding to an absent list also makes the field present.
     * The element is appended as passed, not copied.
     */
    public void addToWordDataList(WordData elem) {
        if (this.wordDataList == null) {
            this.wordDataList = new ArrayList<WordData>();
        }
        this.wordDataList.add(elem);
    }

    /**
     * Returns the live list, so changes made through it change this struct and what it later
     * writes.
     */
    public List<WordData> getWordDataList() {
        return this.wordDataList;
    }

    /**
     * Stores the reference and returns this for chaining; passing null makes the field absent.
     */
    public SynData setWordDataList(List<WordData> wordDataList) {
        this.wordDataList = wordDataList;
        return this;
    }

    public void unsetWordDataList() {
        this.wordDataList = null;
    }

    /**
     * Returns true if field wordDataList is set (has been assigned a value)
     * and false otherwise
     */
    public boolean isSetWordDataList() {
        return this.wordDataList != null;
    }

    /**
     * Only false has an effect, by nulling the list. True cannot create presence without a value
     * and so does nothing, which is why the readers assign the list before calling this.
     */
    public void setWordDataListIsSet(boolean value) {
        if (!value) {
            this.wordDataList = null;
        }
    }

    /**
     * Same rules as the wordDataList helpers: the result is 0 for an absent list and for an empty
     * one.
     */
    public int getStatisticListSize() {
        return (this.statisticList == null) ? 0 : this.statisticList.size();
    }

    /**
     * Returns null, not an empty iterator, when the list is absent.
     */
    public java.util.Iterator<Statistics> getStatisticListIterator() {
        return (this.statisticList == null) ? null : this.statisticList.iterator();
    }

    /**
     * Creates the list on first use, which also makes the field present.
     */
    public void addToStatisticList(Statistics elem) {
        if (this.statisticList == null) {
            this.statisticList = new ArrayList<Statistics>();
        }
        this.statisticList.add(elem);
    }

    public List<Statistics> getStatisticList() {
        return this.statisticList;
    }

    /**
     * Stores the caller's list without copying and returns this; null makes the field absent.
     */
    public SynData setStatisticList(List<Statistics> statisticList) {
        this.statisticList = statisticList;
        return this;
    }

    public void unsetStatisticList() {
        this.statisticList = null;
    }

    /**
     * Returns true if field statisticList is set (has been assigned a value)
     * and false otherwise
     */
    public boolean isSetStatisticList() {
        return this.statisticList != null;
    }

    /**
     * Only false acts, by nulling the list; true leaves everything as it is.
     */
    public void setStatisticListIsSet(boolean value) {
        if (!value) {
            this.statisticList = null;
        }
    }

    public long getLastSyncTime() {
        // Returns the stored number even when its bit is clear, so 0 can mean either absent or a
        // real zero.
        return this.lastSyncTime;
    }

    /**
     * Sets the value and its presence bit together. Setting 0 still counts as present, unlike a
     * new instance, whose lastSyncTime is 0 but unset.
     */
    public SynData setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
        setLastSyncTimeIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit. The stored number stays and is still returned by the getter,
     * printed by toString, compared by equals and written by the standard scheme.
     */
    public void unsetLastSyncTime() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LASTSYNCTIME_ISSET_ID);
    }

    /**
     * Returns true if field lastSyncTime is set (has been assigned a value)
     * and false otherwise
     */
    public boolean isSetLastSyncTime() {
        // Reads bit 0 of the bitfield, the position assigned to lastSyncTime.
        return EncodingUtils.testBit(__isset_bitfield, __LASTSYNCTIME_ISSET_ID);
    }

    public void setLastSyncTimeIsSet(boolean value) {
        // setBit returns a new short with the chosen bit turned on or off, so the result must be
        // stored back. The other eight bits are kept as they are.
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LASTSYNCTIME_ISSET_ID, value);
    }

    /**
     * Returns the number whether or not bit 1 is set; isSetCompleteNewCount distinguishes a stored
     * 0 from an absent field.
     */
    public int getCompleteNewCount() {
        return this.completeNewCount;
    }

    /**
     * Every primitive setter follows this pattern: assign, set its own bit, return this. For
     * example, setCompleteNewCount(5) stores 5 and turns on bit 1, so isSetCompleteNewCount()
     * becomes true.
     */
    public SynData setCompleteNewCount(int completeNewCount) {
        this.completeNewCount = completeNewCount;
        setCompleteNewCountIsSet(true);
        return this;
    }

    /**
     * Like every unset method for a primitive, clears bit 1 and leaves the number in place.
     */
    public void unsetCompleteNewCount() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __COMPLETENEWCOUNT_ISSET_ID);
    }

    /**
     * Returns true if field completeNewCount is set (has been assigned a value)
     * and false otherwise
     */
    public boolean isSetCompleteNewCount() {
        return EncodingUtils.testBit(__isset_bitfield, __COMPLETENEWCOUNT_ISSET_ID);
    }

    public void setCompleteNewCountIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __COMPLETENEWCOUNT_ISSET_ID, value);
    }

    public int getAllNewCount() {
        return this.allNewCount;
    }

    /**
     * Turns on bit 2, so even setAllNewCount(0) makes the field present for the tuple scheme.
     */
    public SynData setAllNewCount(int allNewCount) {
        this.allNewCount = allNewCount;
        setAllNewCountIsSet(true);
        return this;
    }

    public void unsetAllNewCount() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ALLNEWCOUNT_ISSET_ID);
    }

    /**
     * Returns true if field allNewCount is set (has been assigned a value) and
     * false otherwise
     */
    public boolean isSetAllNewCount() {
        return EncodingUtils.testBit(__isset_bitfield, __ALLNEWCOUNT_ISSET_ID);
    }

    public void setAllNewCountIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ALLNEWCOUNT_ISSET_ID, value);
    }

    public int getCompleteSpellCount() {
        return this.completeSpellCount;
    }

    /**
     * Turns on bit 3 along with storing the value.
     */
    public SynData setCompleteSpellCount(int completeSpellCount) {
        this.completeSpellCount = completeSpellCount;
        setCompleteSpellCountIsSet(true);
        return this;
    }

    public void unsetCompleteSpellCount() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __COMPLETESPELLCOUNT_ISSET_ID);
    }

    /**
     * Returns true if field completeSpellCount is set (has been assigned a
     * value) and false otherwise
     */
    public boolean isSetCompleteSpellCount() {
        return EncodingUtils.testBit(__isset_bitfield, __COMPLETESPELLCOUNT_ISSET_ID);
    }

    public void setCompleteSpellCountIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __COMPLETESPELLCOUNT_ISSET_ID, value);
    }

    public int getAllSpellCount() {
        return this.allSpellCount;
    }

    /**
     * Turns on bit 4 along with storing the value.
     */
    public SynData setAllSpellCount(int allSpellCount) {
        this.allSpellCount = allSpellCount;
        setAllSpellCountIsSet(true);
        return this;
    }

    public void unsetAllSpellCount() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ALLSPELLCOUNT_ISSET_ID);
    }

    /**
     * Returns true if field allSpellCount is set (has been assigned a value)
     * and false otherwise
     */
    public boolean isSetAllSpellCount() {
        return EncodingUtils.testBit(__isset_bitfield, __ALLSPELLCOUNT_ISSET_ID);
    }

    public void setAllSpellCountIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ALLSPELLCOUNT_ISSET_ID, value);
    }

    public int getCompleteReviewCount() {
        return this.completeReviewCount;
    }

    /**
     * Turns on bit 5 along with storing the value.
     */
    public SynData setCompleteReviewCount(int completeReviewCount) {
        this.completeReviewCount = completeReviewCount;
        setCompleteReviewCountIsSet(true);
        return this;
    }

    public void unsetCompleteReviewCount() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __COMPLETEREVIEWCOUNT_ISSET_ID);
    }

    /**
     * Returns true if field completeReviewCount is set (has been assigned a
     * value) and false otherwise
     */
    public boolean isSetCompleteReviewCount() {
        return EncodingUtils.testBit(__isset_bitfield, __COMPLETEREVIEWCOUNT_ISSET_ID);
    }

    public void setCompleteReviewCountIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __COMPLETEREVIEWCOUNT_ISSET_ID, value);
    }

    public int getAllReviewCount() {
        return this.allReviewCount;
    }

    /**
     * Turns on bit 6 along with storing the value.
     */
    public SynData setAllReviewCount(int allReviewCount) {
        this.allReviewCount = allReviewCount;
        setAllReviewCountIsSet(true);
        return this;
    }

    public void unsetAllReviewCount() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ALLREVIEWCOUNT_ISSET_ID);
    }

    /**
     * Returns true if field allReviewCount is set (has been assigned a value)
     * and false otherwise
     */
    public boolean isSetAllReviewCount() {
        return EncodingUtils.testBit(__isset_bitfield, __ALLREVIEWCOUNT_ISSET_ID);
    }

    public void setAllReviewCountIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ALLREVIEWCOUNT_ISSET_ID, value);
    }

    public String getIMEI() {
        return this.IMEI;
    }

    /**
     * No bit is involved: presence is just non-null, so setIMEI(null) has the same effect as
     * unsetIMEI().
     */
    public SynData setIMEI(String IMEI) {
        this.IMEI = IMEI;
        return this;
    }

    public void unsetIMEI() {
        this.IMEI = null;
    }

    /**
     * Returns true if field IMEI is set (has been assigned a value) and false
     * otherwise
     */
    public boolean isSetIMEI() {
        return this.IMEI != null;
    }

    /**
     * Only false acts, by nulling the string; true cannot supply a value.
     */
    public void setIMEIIsSet(boolean value) {
        if (!value) {
            this.IMEI = null;
        }
    }

    /**
     * Returns the number even when bit 7 is clear.
     */
    public int getReviewGateNumber() {
        return this.reviewGateNumber;
    }

    /**
     * Turns on bit 7 along with storing the value.
     */
    public SynData setReviewGateNumber(int reviewGateNumber) {
        this.reviewGateNumber = reviewGateNumber;
        setReviewGateNumberIsSet(true);
        return this;
    }

    public void unsetReviewGateNumber() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __REVIEWGATENUMBER_ISSET_ID);
    }

    /**
     * Returns true if field reviewGateNumber is set (has been assigned a value)
     * and false otherwise
     */
    public boolean isSetReviewGateNumber() {
        return EncodingUtils.testBit(__isset_bitfield, __REVIEWGATENUMBER_ISSET_ID);
    }

    public void setReviewGateNumberIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __REVIEWGATENUMBER_ISSET_ID, value);
    }

    public String getDeleteWordIds() {
        return this.deleteWordIds;
    }

    /**
     * Any non-null string, whatever its content, counts as present and is written by both schemes;
     * null makes the field absent.
     */
    public SynData setDeleteWordIds(String deleteWordIds) {
        this.deleteWordIds = deleteWordIds;
        return this;
    }

    public void unsetDeleteWordIds() {
        this.deleteWordIds = null;
    }

    /**
     * Returns true if field deleteWordIds is set (has been assigned a value)
     * and false otherwise
     */
    public boolean isSetDeleteWordIds() {
        return this.deleteWordIds != null;
    }

    /**
     * Only false acts, by nulling the string.
     */
    public void setDeleteWordIdsIsSet(boolean value) {
        if (!value) {
            this.deleteWordIds = null;
        }
    }

    /**
     * Returns the number even when bit 8 is clear.
     */
    public int getSpReviewGateNumber() {
        return this.spReviewGateNumber;
    }

    /**
     * Turns on bit 8, the highest bit in use.
     */
    public SynData setSpReviewGateNumber(int spReviewGateNumber) {
        this.spReviewGateNumber = spReviewGateNumber;
        setSpReviewGateNumberIsSet(true);
        return this;
    }

    public void unsetSpReviewGateNumber() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SPREVIEWGATENUMBER_ISSET_ID);
    }

    /**
     * Returns true if field spReviewGateNumber is set (has been assigned a
     * value) and false otherwise
     */
    public boolean isSetSpReviewGateNumber() {
        return EncodingUtils.testBit(__isset_bitfield, __SPREVIEWGATENUMBER_ISSET_ID);
    }

    public void setSpReviewGateNumberIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SPREVIEWGATENUMBER_ISSET_ID, value);
    }

    /**
     * Generic setter keyed by field. A null value routes to the field's unset method; anything
     * else is cast to the field's type and passed to its typed setter, which also sets any
     * presence bit. A mismatched type fails with ClassCastException: an Integer for LAST_SYNC_TIME
     * fails because the cast is to Long. List element types are not checked, because the list cast
     * is unchecked.
     */
    @SuppressWarnings("unchecked")
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
        case WORD_DATA_LIST:
            if (value == null) {
                unsetWordDataList();
            } else {
                setWordDataList((List<WordData>) value);
            }
            break;

        case STATISTIC_LIST:
            if (value == null) {
                unsetStatisticList();
            } else {
                setStatisticList((List<Statistics>) value);
            }
            break;

        case LAST_SYNC_TIME:
            if (value == null) {
                unsetLastSyncTime();
            } else {
                // The Long is unboxed into the long setter.
                setLastSyncTime((Long) value);
            }
            break;

        case COMPLETE_NEW_COUNT:
            if (value == null) {
                unsetCompleteNewCount();
            } else {
                setCompleteNewCount((Integer) value);
            }
            break;

        case ALL_NEW_COUNT:
            if (value == null) {
                unsetAllNewCount();
            } else {
                setAllNewCount((Integer) value);
            }
            break;

        case COMPLETE_SPELL_COUNT:
            if (value == null) {
                unsetCompleteSpellCount();
            } else {
                setCompleteSpellCount((Integer) value);
            }
            break;

        case ALL_SPELL_COUNT:
            if (value == null) {
                unsetAllSpellCount();
            } else {
                setAllSpellCount((Integer) value);
            }
            break;

        case COMPLETE_REVIEW_COUNT:
            if (value == null) {
                unsetCompleteReviewCount();
            } else {
                setCompleteReviewCount((Integer) value);
            }
            break;

        case ALL_REVIEW_COUNT:
            if (value == null) {
                unsetAllReviewCount();
            } else {
                setAllReviewCount((Integer) value);
            }
            break;

        case IMEI:
            if (value == null) {
                unsetIMEI();
            } else {
                setIMEI((String) value);
            }
            break;

        case REVIEW_GATE_NUMBER:
            if (value == null) {
                unsetReviewGateNumber();
            } else {
                setReviewGateNumber((Integer) value);
            }
            break;

        case DELETE_WORD_IDS:
            if (value == null) {
                unsetDeleteWordIds();
            } else {
                setDeleteWordIds((String) value);
            }
            break;

        case SP_REVIEW_GATE_NUMBER:
            if (value == null) {
                unsetSpReviewGateNumber();
            } else {
                setSpReviewGateNumber((Integer) value);
            }
            break;

        }
    }

    /**
     * Boxes each primitive and returns it whether or not its presence bit is set, so an unset
     * count comes back as 0, not null. A null field makes the switch throw NullPointerException.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
        case WORD_DATA_LIST:
            return getWordDataList();

        case STATISTIC_LIST:
            return getStatisticList();

        case LAST_SYNC_TIME:
            return Long.valueOf(getLastSyncTime());

        case COMPLETE_NEW_COUNT:
            return Integer.valueOf(getCompleteNewCount());

        case ALL_NEW_COUNT:
            return Integer.valueOf(getAllNewCount());

        case COMPLETE_SPELL_COUNT:
            return Integer.valueOf(getCompleteSpellCount());

        case ALL_SPELL_COUNT:
            return Integer.valueOf(getAllSpellCount());

        case COMPLETE_REVIEW_COUNT:
            return Integer.valueOf(getCompleteReviewCount());

        case ALL_REVIEW_COUNT:
            return Integer.valueOf(getAllReviewCount());

        case IMEI:
            return getIMEI();

        case REVIEW_GATE_NUMBER:
            return Integer.valueOf(getReviewGateNumber());

        case DELETE_WORD_IDS:
            return getDeleteWordIds();

        case SP_REVIEW_GATE_NUMBER:
            return Integer.valueOf(getSpReviewGateNumber());

        }
        // Reached only if a constant had no case; every current constant returns above.
        throw new IllegalStateException();
    }

    /**
     * Returns true if field corresponding to fieldID is set (has been assigned
     * a value) and false otherwise
     */
    public boolean isSet(_Fields field) {
        // Rejects null with IllegalArgumentException before the switch, which would otherwise
        // throw NullPointerException.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        // Delegates to the per-field test: non-null for lists and strings, the bitfield for
        // primitives.
        switch (field) {
        case WORD_DATA_LIST:
            return isSetWordDataList();
        case STATISTIC_LIST:
            return isSetStatisticList();
        case LAST_SYNC_TIME:
            return isSetLastSyncTime();
        case COMPLETE_NEW_COUNT:
            return isSetCompleteNewCount();
        case ALL_NEW_COUNT:
            return isSetAllNewCount();
        case COMPLETE_SPELL_COUNT:
            return isSetCompleteSpellCount();
        case ALL_SPELL_COUNT:
            return isSetAllSpellCount();
        case COMPLETE_REVIEW_COUNT:
            return isSetCompleteReviewCount();
        case ALL_REVIEW_COUNT:
            return isSetAllReviewCount();
        case IMEI:
            return isSetIMEI();
        case REVIEW_GATE_NUMBER:
            return isSetReviewGateNumber();
        case DELETE_WORD_IDS:
            return isSetDeleteWordIds();
        case SP_REVIEW_GATE_NUMBER:
            return isSetSpReviewGateNumber();
        }
        throw new IllegalStateException();
    }

    /**
     * Null and any object that is not a SynData are unequal; a SynData goes to the typed overload
     * below.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof SynData)
            return this.equals((SynData) that);
        return false;
    }

    /**
     * Lists and strings must be both absent, or both present and equal. Primitives are compared by
     * value alone, ignoring presence bits. So a new instance equals one that called
     * setCompleteNewCount(0), although their isSetCompleteNewCount results differ.
     */
    public boolean equals(SynData that) {
        if (that == null)
            return false;

        boolean this_present_wordDataList = this.isSetWordDataList();
        boolean that_present_wordDataList = that.isSetWordDataList();
        if (this_present_wordDataList || that_present_wordDataList) {
            if (!(this_present_wordDataList && that_present_wordDataList))
                return false;
            // List equality checks size and then each element in order, through the nested
            // records' equals.
            if (!this.wordDataList.equals(that.wordDataList))
                return false;
        }

        boolean this_present_statisticList = this.isSetStatisticList();
        boolean that_present_statisticList = that.isSetStatisticList();
        if (this_present_statisticList || that_present_statisticList) {
            if (!(this_present_statisticList && that_present_statisticList))
                return false;
            if (!this.statisticList.equals(that.statisticList))
                return false;
        }

        // A plain value comparison, so an unset 0 and a set 0 match.
        if (this.lastSyncTime != that.lastSyncTime)
            return false;

        if (this.completeNewCount != that.completeNewCount)
            return false;

        if (this.allNewCount != that.allNewCount)
            return false;

        if (this.completeSpellCount != that.completeSpellCount)
            return false;

        if (this.allSpellCount != that.allSpellCount)
            return false;

        if (this.completeReviewCount != that.completeReviewCount)
            return false;

        if (this.allReviewCount != that.allReviewCount)
            return false;

        boolean this_present_IMEI = this.isSetIMEI();
        boolean that_present_IMEI = that.isSetIMEI();
        if (this_present_IMEI || that_present_IMEI) {
            if (!(this_present_IMEI && that_present_IMEI))
                return false;
            if (!this.IMEI.equals(that.IMEI))
                return false;
        }

        if (this.reviewGateNumber != that.reviewGateNumber)
            return false;

        boolean this_present_deleteWordIds = this.isSetDeleteWordIds();
        boolean that_present_deleteWordIds = that.isSetDeleteWordIds();
        if (this_present_deleteWordIds || that_present_deleteWordIds) {
            if (!(this_present_deleteWordIds && that_present_deleteWordIds))
                return false;
            if (!this.deleteWordIds.equals(that.deleteWordIds))
                return false;
        }

        if (this.spReviewGateNumber != that.spReviewGateNumber)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Builds the same sequence that equals checks. Each reference field adds a presence flag
        // and, when present, its value. Each primitive always adds true and its value, ignoring
        // its bit, so equal objects hash alike.
        List<Object> list = new ArrayList<Object>();

        boolean present_wordDataList = isSetWordDataList();
        // List.hashCode combines elements in order, so the field order here fixes the result.
        list.add(present_wordDataList);
        if (present_wordDataList)
            list.add(wordDataList);

        boolean present_statisticList = isSetStatisticList();
        list.add(present_statisticList);
        if (present_statisticList)
            list.add(statisticList);

        list.add(true);
        // Autoboxed to Long, whose hashCode folds both halves of the 64-bit value.
        list.add(lastSyncTime);

        list.add(true);
        list.add(completeNewCount);

        list.add(true);
        list.add(allNewCount);

        list.add(true);
        list.add(completeSpellCount);

        list.add(true);
        list.add(allSpellCount);

        list.add(true);
        list.add(completeReviewCount);

        list.add(true);
        list.add(allReviewCount);

        boolean present_IMEI = isSetIMEI();
        list.add(present_IMEI);
        if (present_IMEI)
            list.add(IMEI);

        list.add(true);
        list.add(reviewGateNumber);

        boolean present_deleteWordIds = isSetDeleteWordIds();
        list.add(present_deleteWordIds);
        if (present_deleteWordIds)
            list.add(deleteWordIds);

        list.add(true);
        list.add(spReviewGateNumber);

        // Mixes all flags and values into one int through List.hashCode.
        return list.hashCode();
    }

    @Override
    public int compareTo(SynData other) {
        // Objects of different classes, such as a subclass, are ordered by class name before any
        // field is examined.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;

        // For each field in id order, presence is compared first, and Boolean false sorts before
        // true. An instance without wordDataList therefore comes before one that has it, with
        // result -1. Values are compared only when both sides have the field, and the first
        // non-zero result is returned.
        lastComparison = Boolean.valueOf(isSetWordDataList()).compareTo(other.isSetWordDataList());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetWordDataList()) {
            // List ordering is delegated to TBaseHelper, which compares the nested records.
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.wordDataList, other.wordDataList);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetStatisticList()).compareTo(other.isSetStatisticList());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStatisticList()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.statisticList, other.statisticList);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLastSyncTime()).compareTo(other.isSetLastSyncTime());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLastSyncTime()) {
            // A primitive value is compared only when this side's bit is set. The check above has
            // already proved the other side's bit matches. So two instances whose lastSyncTime
            // bits are both clear compare as equal on that field even if the stored values are 5
            // and 9.
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.lastSyncTime, other.lastSyncTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCompleteNewCount()).compareTo(other.isSetCompleteNewCount());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCompleteNewCount()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.completeNewCount, other.completeNewCount);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAllNewCount()).compareTo(other.isSetAllNewCount());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAllNewCount()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.allNewCount, other.allNewCount);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCompleteSpellCount()).compareTo(other.isSetCompleteSpellCount());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCompleteSpellCount()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.completeSpellCount, other.completeSpellCount);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAllSpellCount()).compareTo(other.isSetAllSpellCount());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAllSpellCount()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.allSpellCount, other.allSpellCount);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCompleteReviewCount()).compareTo(other.isSetCompleteReviewCount());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCompleteReviewCount()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.completeReviewCount, other.completeReviewCount);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAllReviewCount()).compareTo(other.isSetAllReviewCount());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAllReviewCount()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.allReviewCount, other.allReviewCount);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetIMEI()).compareTo(other.isSetIMEI());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetIMEI()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.IMEI, other.IMEI);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetReviewGateNumber()).compareTo(other.isSetReviewGateNumber());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetReviewGateNumber()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.reviewGateNumber, other.reviewGateNumber);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDeleteWordIds()).compareTo(other.isSetDeleteWordIds());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDeleteWordIds()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.deleteWordIds, other.deleteWordIds);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSpReviewGateNumber()).compareTo(other.isSetSpReviewGateNumber());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSpReviewGateNumber()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.spReviewGateNumber, other.spReviewGateNumber);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // All fields matched in presence and, where present, in value.
        return 0;
    }

    /**
     * Returns null for ids outside 1 to 13, through findByThriftId.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
        // Finds the factory by the protocol's scheme class, gets a fresh scheme from it and lets
        // that scheme fill this instance. The tuple path also requires the protocol to be a
        // TTupleProtocol.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
        // Same dispatch as read: the protocol's scheme class decides between tagged output and the
        // compact tuple form.
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Prints every field by name in id order, including unset primitives with their current
        // value. Nested lists print through their own toString. A new instance starts
        // SynData(wordDataList:null, statisticList:null, lastSyncTime:0, and so on.
        StringBuilder sb = new StringBuilder("SynData(");

        sb.append("wordDataList:");
        if (this.wordDataList == null) {
            sb.append("null");
        } else {
            sb.append(this.wordDataList);
        }
        sb.append(", ");
        sb.append("statisticList:");
        if (this.statisticList == null) {
            sb.append("null");
        } else {
            sb.append(this.statisticList);
        }
        sb.append(", ");
        sb.append("lastSyncTime:");
        sb.append(this.lastSyncTime);
        sb.append(", ");
        sb.append("completeNewCount:");
        sb.append(this.completeNewCount);
        sb.append(", ");
        sb.append("allNewCount:");
        sb.append(this.allNewCount);
        sb.append(", ");
        sb.append("completeSpellCount:");
        sb.append(this.completeSpellCount);
        sb.append(", ");
        sb.append("allSpellCount:");
        sb.append(this.allSpellCount);
        sb.append(", ");
        sb.append("completeReviewCount:");
        sb.append(this.completeReviewCount);
        sb.append(", ");
        sb.append("allReviewCount:");
        sb.append(this.allReviewCount);
        sb.append(", ");
        sb.append("IMEI:");
        if (this.IMEI == null) {
            sb.append("null");
        } else {
            sb.append(this.IMEI);
        }
        sb.append(", ");
        sb.append("reviewGateNumber:");
        sb.append(this.reviewGateNumber);
        sb.append(", ");
        sb.append("deleteWordIds:");
        if (this.deleteWordIds == null) {
            sb.append("null");
        } else {
            sb.append(this.deleteWordIds);
        }
        sb.append(", ");
        sb.append("spReviewGateNumber:");
        sb.append(this.spReviewGateNumber);
        sb.append(")");
        return sb.toString();
    }

    /**
     * No field is required, so there is nothing to check; the standard read and write still call
     * this.
     */
    public void validate() throws org.apache.thrift.TException {
    }

    /**
     * Java serialization hook that writes the whole struct with Thrift's compact protocol onto the
     * object stream. TException is wrapped in IOException, because writeObject may throw only
     * IOException.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
        try {
            write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
        } catch (org.apache.thrift.TException te) {
            throw new IOException(te);
        }
    }

    private void readObject(java.io.ObjectInputStream in) throws IOException {
        try {
            // Java deserialization does not run this class's constructor, so
            // the isset flags are reset here.
            __isset_bitfield = 0;
            // Reads back through the same compact protocol, which uses the standard scheme, so the
            // stream must hold tagged fields as writeObject produced them.
            read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
        } catch (org.apache.thrift.TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Hands out a new standard scheme on each call; the scheme keeps no state between calls.
     */
    private static class SynDataStandardSchemeFactory implements SchemeFactory {
        public SynDataStandardScheme getScheme() {
            return new SynDataStandardScheme();
        }
    }

    private static class SynDataStandardScheme extends StandardScheme<SynData> {

        /**
         * Reads tagged fields until STOP, in whatever order they arrive. A known id with the wrong
         * wire type, or any unknown id, is skipped with TProtocolUtil.skip, so input carrying
         * extra or differently typed fields still parses. Fields missing from the input keep
         * whatever value this instance already had, because nothing is cleared first.
         */
        public void read(org.apache.thrift.protocol.TProtocol iprot, SynData struct) throws org.apache.thrift.TException {
            org.apache.thrift.protocol.TField schemeField;
            iprot.readStructBegin();
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == org.apache.thrift.protocol.TType.STOP) {
                    break;
                }
                // These case numbers must match the ids in the TField descriptors at the top of
                // the class.
                switch (schemeField.id) {
                case 1: // WORD_DATA_LIST
                    if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
                        {
                            // The list header gives the element type and count. A new ArrayList
                            // sized to the count replaces any old list, and each element is built
                            // fresh and reads itself from the same protocol.
                            org.apache.thrift.protocol.TList list = iprot.readListBegin();
                            struct.wordDataList = new ArrayList<WordData>(list.size);
                            for (int i = 0; i < list.size; ++i) {
                                WordData element;
                                element = new WordData();
                                element.read(iprot);
                                struct.wordDataList.add(element);
                            }
                            // Must pair with readListBegin so the protocol's position stays in
                            // step before the next field header.
                            iprot.readListEnd();
                        }
                        // With true this call changes nothing; presence already follows from the
                        // non-null list.
                        struct.setWordDataListIsSet(true);
                    } else {
                        org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 2: // STATISTIC_LIST
                    if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
                        {
                            org.apache.thrift.protocol.TList list = iprot.readListBegin();
                            struct.statisticList = new ArrayList<Statistics>(list.size);
                            for (int i = 0; i < list.size; ++i) {
                                Statistics element;
                                element = new Statistics();
                                element.read(iprot);
                                struct.statisticList.add(element);
                            }
                            iprot.readListEnd();
                        }
                        // As with wordDataList, presence comes from the list assignment, not from
                        // this call.
                        struct.setStatisticListIsSet(true);
                    } else {
                        org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 3: // LAST_SYNC_TIME
                    if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
                        // Setting the bit here lets the tuple scheme and compareTo see the value
                        // read as present.
                        struct.lastSyncTime = iprot.readI64();
                        struct.setLastSyncTimeIsSet(true);
                    } else {
                        org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 4: // COMPLETE_NEW_COUNT
                    if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
                        struct.completeNewCount = iprot.readI32();
                        struct.setCompleteNewCountIsSet(true);
                    } else {
                        org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 5: // ALL_NEW_COUNT
                    if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
                        struct.allNewCount = iprot.readI32();
                        struct.setAllNewCountIsSet(true);
                    } else {
                        org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 6: // COMPLETE_SPELL_COUNT
                    if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
                        struct.completeSpellCount = iprot.readI32();
                        struct.setCompleteSpellCountIsSet(true);
                    } else {
                        org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 7: // ALL_SPELL_COUNT
                    if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
                        struct.allSpellCount = iprot.readI32();
                        struct.setAllSpellCountIsSet(true);
                    } else {
                        org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 8: // COMPLETE_REVIEW_COUNT
                    if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
                        struct.completeReviewCount = iprot.readI32();
                        struct.setCompleteReviewCountIsSet(true);
                    } else {
                        org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 9: // ALL_REVIEW_COUNT
                    if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
                        struct.allReviewCount = iprot.readI32();
                        struct.setAllReviewCountIsSet(true);
                    } else {
                        org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 10: // IMEI
                    if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
                        // Presence follows from the non-null string; the isset call that follows
                        // does nothing with true.
                        struct.IMEI = iprot.readString();
                        struct.setIMEIIsSet(true);
                    } else {
                        org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 11: // REVIEW_GATE_NUMBER
                    if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
                        struct.reviewGateNumber = iprot.readI32();
                        struct.setReviewGateNumberIsSet(true);
                    } else {
                        org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 12: // DELETE_WORD_IDS
                    if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
                        struct.deleteWordIds = iprot.readString();
                        struct.setDeleteWordIdsIsSet(true);
                    } else {
                        org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 13: // SP_REVIEW_GATE_NUMBER
                    if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
                        struct.spReviewGateNumber = iprot.readI32();
                        struct.setSpReviewGateNumberIsSet(true);
                    } else {
                        org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                // An unknown id is skipped whole, including any nested struct or list, so reading
                // resumes at the next field header.
                default:
                    org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                }
                // Closes the field before the loop reads the next header.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Runs after the STOP marker; it checks nothing for this struct.
            struct.validate();
        }

        /**
         * Writes lists and strings only when non-null, but writes all nine primitives every time,
         * even when their presence bit is clear. A reader of this format therefore sees every
         * primitive as set. Fields go out in id order and end with the STOP marker that the
         * reader's loop waits for.
         */
        public void write(org.apache.thrift.protocol.TProtocol oprot, SynData struct) throws org.apache.thrift.TException {
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.wordDataList != null) {
                oprot.writeFieldBegin(WORD_DATA_LIST_FIELD_DESC);
                {
                    // The list header records STRUCT as the element type and the current size,
                    // which the reader uses to size its list and its loop.
                    oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, struct.wordDataList.size()));
                    for (WordData element : struct.wordDataList) {
                        element.write(oprot);
                    }
                    oprot.writeListEnd();
                }
                oprot.writeFieldEnd();
            }
            if (struct.statisticList != null) {
                oprot.writeFieldBegin(STATISTIC_LIST_FIELD_DESC);
                {
                    oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, struct.statisticList.size()));
                    for (Statistics element : struct.statisticList) {
                        element.write(oprot);
                    }
                    oprot.writeListEnd();
                }
                oprot.writeFieldEnd();
            }
            // No presence check here, unlike the tuple writer; an unset lastSyncTime still goes
            // out with its stored value.
            oprot.writeFieldBegin(LAST_SYNC_TIME_FIELD_DESC);
            oprot.writeI64(struct.lastSyncTime);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(COMPLETE_NEW_COUNT_FIELD_DESC);
            oprot.writeI32(struct.completeNewCount);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(ALL_NEW_COUNT_FIELD_DESC);
            oprot.writeI32(struct.allNewCount);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(COMPLETE_SPELL_COUNT_FIELD_DESC);
            oprot.writeI32(struct.completeSpellCount);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(ALL_SPELL_COUNT_FIELD_DESC);
            oprot.writeI32(struct.allSpellCount);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(COMPLETE_REVIEW_COUNT_FIELD_DESC);
            oprot.writeI32(struct.completeReviewCount);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(ALL_REVIEW_COUNT_FIELD_DESC);
            oprot.writeI32(struct.allReviewCount);
            oprot.writeFieldEnd();
            // A null IMEI is left out entirely, so a reader sees the field as absent.
            if (struct.IMEI != null) {
                oprot.writeFieldBegin(IMEI_FIELD_DESC);
                oprot.writeString(struct.IMEI);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(REVIEW_GATE_NUMBER_FIELD_DESC);
            oprot.writeI32(struct.reviewGateNumber);
            oprot.writeFieldEnd();
            if (struct.deleteWordIds != null) {
                oprot.writeFieldBegin(DELETE_WORD_IDS_FIELD_DESC);
                oprot.writeString(struct.deleteWordIds);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(SP_REVIEW_GATE_NUMBER_FIELD_DESC);
            oprot.writeI32(struct.spReviewGateNumber);
            oprot.writeFieldEnd();
            // STOP ends this struct; without it the reader would go on treating the following
            // bytes as more fields of this struct.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    /**
     * Factory for the tuple scheme, used when the protocol reports TupleScheme.
     */
    private static class SynDataTupleSchemeFactory implements SchemeFactory {
        public SynDataTupleScheme getScheme() {
            return new SynDataTupleScheme();
        }
    }

    private static class SynDataTupleScheme extends TupleScheme<SynData> {

        @Override
        public void write(org.apache.thrift.protocol.TProtocol prot, SynData struct) throws org.apache.thrift.TException {
            // The cast requires a TTupleProtocol; any other protocol type fails here with
            // ClassCastException.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            BitSet optionals = new BitSet();
            if (struct.isSetWordDataList()) {
                optionals.set(0);
            }
            if (struct.isSetStatisticList()) {
                optionals.set(1);
            }
            if (struct.isSetLastSyncTime()) {
                optionals.set(2);
            }
            if (struct.isSetCompleteNewCount()) {
                optionals.set(3);
            }
            if (struct.isSetAllNewCount()) {
                optionals.set(4);
            }
            if (struct.isSetCompleteSpellCount()) {
                optionals.set(5);
            }
            if (struct.isSetAllSpellCount()) {
                optionals.set(6);
            }
            if (struct.isSetCompleteReviewCount()) {
                optionals.set(7);
            }
            if (struct.isSetAllReviewCount()) {
                optionals.set(8);
            }
            if (struct.isSetIMEI()) {
                optionals.set(9);
            }
            if (struct.isSetReviewGateNumber()) {
                optionals.set(10);
            }
            if (struct.isSetDeleteWordIds()) {
                optionals.set(11);
            }
            if (struct.isSetSpReviewGateNumber()) {
                optionals.set(12);
            }
            // The width 13 must equal the reader's readBitSet(13); adding a field means raising
            // both.
            oprot.writeBitSet(optionals, 13);
            if (struct.isSetWordDataList()) {
                {
                    // Only the element count is written, with no element type; the reader assumes
                    // STRUCT.
                    oprot.writeI32(struct.wordDataList.size());
                    for (WordData element : struct.wordDataList) {
                        element.write(oprot);
                    }
                }
            }
            if (struct.isSetStatisticList()) {
                {
                    oprot.writeI32(struct.statisticList.size());
                    for (Statistics element : struct.statisticList) {
                        element.write(oprot);
                    }
                }
            }
            if (struct.isSetLastSyncTime()) {
                oprot.writeI64(struct.lastSyncTime);
            }
            if (struct.isSetCompleteNewCount()) {
                oprot.writeI32(struct.completeNewCount);
            }
            if (struct.isSetAllNewCount()) {
                oprot.writeI32(struct.allNewCount);
            }
            if (struct.isSetCompleteSpellCount()) {
                oprot.writeI32(struct.completeSpellCount);
            }
            if (struct.isSetAllSpellCount()) {
                oprot.writeI32(struct.allSpellCount);
            }
            if (struct.isSetCompleteReviewCount()) {
                oprot.writeI32(struct.completeReviewCount);
            }
            if (struct.isSetAllReviewCount()) {
                oprot.writeI32(struct.allReviewCount);
            }
            if (struct.isSetIMEI()) {
                oprot.writeString(struct.IMEI);
            }
            if (struct.isSetReviewGateNumber()) {
                oprot.writeI32(struct.reviewGateNumber);
            }
            if (struct.isSetDeleteWordIds()) {
                oprot.writeString(struct.deleteWordIds);
            }
            if (struct.isSetSpReviewGateNumber()) {
                oprot.writeI32(struct.spReviewGateNumber);
            }
        }

        @Override
        public void read(org.apache.thrift.protocol.TProtocol prot, SynData struct) throws org.apache.thrift.TException {
            // Reads must follow the writer's order exactly, since no tags mark where a value
            // starts; one misplaced read shifts every field after it.
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // A clear bit leaves its field untouched, so absent fields keep this instance's prior
            // values.
            BitSet incoming = iprot.readBitSet(13);
            if (incoming.get(0)) {
                {
                    // The list header is rebuilt locally from the count alone, with STRUCT as the
                    // element type, to size the list and the loop.
                    org.apache.thrift.protocol.TList list = new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
                    struct.wordDataList = new ArrayList<WordData>(list.size);
                    for (int i = 0; i < list.size; ++i) {
                        WordData element;
                        element = new WordData();
                        element.read(iprot);
                        struct.wordDataList.add(element);
                    }
                }
                // The list is already assigned, so true changes nothing here.
                struct.setWordDataListIsSet(true);
            }
            if (incoming.get(1)) {
                {
                    org.apache.thrift.protocol.TList list = new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
                    struct.statisticList = new ArrayList<Statistics>(list.size);
                    for (int i = 0; i < list.size; ++i) {
                        Statistics element;
                        element = new Statistics();
                        element.read(iprot);
                        struct.statisticList.add(element);
                    }
                }
                struct.setStatisticListIsSet(true);
            }
            if (incoming.get(2)) {
                // Setting the bit after the read keeps presence in step with what arrived, so a
                // later tuple write sends the field again.
                struct.lastSyncTime = iprot.readI64();
                struct.setLastSyncTimeIsSet(true);
            }
            if (incoming.get(3)) {
                struct.completeNewCount = iprot.readI32();
                struct.setCompleteNewCountIsSet(true);
            }
            if (incoming.get(4)) {
                struct.allNewCount = iprot.readI32();
                struct.setAllNewCountIsSet(true);
            }
            if (incoming.get(5)) {
                struct.completeSpellCount = iprot.readI32();
                struct.setCompleteSpellCountIsSet(true);
            }
            if (incoming.get(6)) {
                struct.allSpellCount = iprot.readI32();
                struct.setAllSpellCountIsSet(true);
            }
            if (incoming.get(7)) {
                struct.completeReviewCount = iprot.readI32();
                struct.setCompleteReviewCountIsSet(true);
            }
            if (incoming.get(8)) {
                struct.allReviewCount = iprot.readI32();
                struct.setAllReviewCountIsSet(true);
            }
            if (incoming.get(9)) {
                // The string is read only when bit 9 was set; otherwise IMEI keeps its previous
                // value, null in a new instance.
                struct.IMEI = iprot.readString();
                struct.setIMEIIsSet(true);
            }
            if (incoming.get(10)) {
                struct.reviewGateNumber = iprot.readI32();
                struct.setReviewGateNumberIsSet(true);
            }
            if (incoming.get(11)) {
                struct.deleteWordIds = iprot.readString();
                struct.setDeleteWordIdsIsSet(true);
            }
            if (incoming.get(12)) {
                // Bit 12 is the last position in the 13-bit mask and maps to field id 13.
                struct.spReviewGateNumber = iprot.readI32();
                struct.setSpReviewGateNumberIsSet(true);
            }
        }
    }

}
