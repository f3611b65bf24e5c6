/*
 * Defines an Apache Thrift struct of eighteen fields (six 64-bit, eleven 32-bit and one string)
 * with per-field access, presence tracking, equality, hashing, ordering and serialization.
 * Presence of each numeric field is one bit of a shared int mask, while the string counts as
 * present when it is non-null. Setters, constructors, clear and both readers keep that mask in
 * step with the public fields. read and write pick a codec by the protocol's scheme class: the
 * standard codec tags every field with id and type, and the tuple codec sends an 18-bit presence
 * set and then the present values in fixed order.
 */
package com.dalvelix.pyrus.bean.sync;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Implements TBase so Thrift protocols can read and write it, Comparable for ordering by presence
 * then value, and Serializable by delegating to the compact protocol in writeObject and
 * readObject. The public fields and __isset_bitfield together form the state. Anything that
 * assigns a public field directly must also set the matching isset flag, or the tuple codec and
 * compareTo will treat the value as absent.
 */
public class WordData implements Serializable, Cloneable, Comparable<WordData>, TBase<WordData, WordData._Fields> {
    /**
     * Struct descriptor handed to writeStructBegin by the standard codec; the tuple codec writes
     * no struct header at all.
     */
    private static final TStruct STRUCT_DESC = new TStruct("WordData");

    /**
     * Each descriptor pairs a field name with its wire type and numeric id. The standard reader
     * matches incoming fields by id and then checks the type, so changing an id or a type here
     * makes previously written data for that field be skipped on read instead of loaded.
     */
    private static final TField WORD_ID_FIELD_DESC = new TField("wordId", TType.I64, (short)1);
    private static final TField FM_TRANSLATION_FIELD_DESC = new TField("fmTranslation", TType.I32, (short)2);
    private static final TField FM_SPELL_FIELD_DESC = new TField("fmSpell", TType.I32, (short)3);
    private static final TField LAST_TEST_TIME_FIELD_DESC = new TField("lastTestTime", TType.I64, (short)4);
    private static final TField NEXT_TEST_TIME_FIELD_DESC = new TField("nextTestTime", TType.I64, (short)5);
    private static final TField TIME_FORGET_FIELD_DESC = new TField("timeForget", TType.I64, (short)6);
    private static final TField CATEGORY_ID_FIELD_DESC = new TField("categoryId", TType.I64, (short)7);
    private static final TField LEARN_TYPE_FIELD_DESC = new TField("learnType", TType.I32, (short)8);
    private static final TField FM_LEVEL_FIELD_DESC = new TField("fmLevel", TType.I32, (short)9);
    private static final TField SP_NEXT_TEST_TIME_FIELD_DESC = new TField("spNextTestTime", TType.I64, (short)10);
    private static final TField HISTORY_CATEGORY_ID_FIELD_DESC = new TField("historyCategoryId", TType.STRING, (short)11);
    private static final TField SELECTED_FIELD_DESC = new TField("selected", TType.I32, (short)12);
    private static final TField KNOW_TCOUNT_FIELD_DESC = new TField("knowTCount", TType.I32, (short)13);
    private static final TField KNOW_FCOUNT_FIELD_DESC = new TField("knowFCount", TType.I32, (short)14);
    private static final TField CHOICE_TCOUNT_FIELD_DESC = new TField("choiceTCount", TType.I32, (short)15);
    private static final TField CHOICE_FCOUNT_FIELD_DESC = new TField("choiceFCount", TType.I32, (short)16);
    private static final TField SPELL_TCOUNT_FIELD_DESC = new TField("spellTCount", TType.I32, (short)17);
    private static final TField SPELL_FCOUNT_FIELD_DESC = new TField("spellFCount", TType.I32, (short)18);

    /**
     * Maps each scheme class to a factory for its codec; read and write look up the entry for the
     * class the protocol reports. TTupleProtocol reports TupleScheme and other protocols, such as
     * the compact one, report StandardScheme, so these two keys cover them. A protocol reporting
     * any other class would get null here and fail with NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        // Filled once during class initialization and never changed afterward, so lookups from any
        // thread see the same two entries.
        schemes.put(StandardScheme.class, new StandardSchemeFactory());
        schemes.put(TupleScheme.class, new TupleSchemeFactory());
    }

    /**
     * Public fields can be assigned directly, but that bypasses the isset mask: after data.wordId
     * = 7 alone, isSetWordId() is still false, so the tuple codec omits the 7 and compareTo treats
     * the field as unset, while equals, hashCode, toString and the standard codec still use the 7.
     */
    public long wordId;
    public int fmTranslation;
    public int fmSpell;
    public long lastTestTime;
    public long nextTestTime;
    public long timeForget;
    public long categoryId;
    public int learnType;
    public int fmLevel;
    public long spNextTestTime;
    /**
     * The only field without an isset bit: null means unset and any non-null reference means set.
     */
    public String historyCategoryId;
    public int selected;
    public int knowTCount;
    public int knowFCount;
    public int choiceTCount;
    public int choiceFCount;
    public int spellTCount;
    public int spellFCount;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements TFieldIdEnum {
        /**
         * Each constant carries the same id and name as its descriptor above. Ordinal order
         * matches id order, which is also the order an EnumMap keyed by these constants iterates
         * in.
         */
        WORD_ID((short)1, "wordId"),
        FM_TRANSLATION((short)2, "fmTranslation"),
        FM_SPELL((short)3, "fmSpell"),
        LAST_TEST_TIME((short)4, "lastTestTime"),
        NEXT_TEST_TIME((short)5, "nextTestTime"),
        TIME_FORGET((short)6, "timeForget"),
        CATEGORY_ID((short)7, "categoryId"),
        LEARN_TYPE((short)8, "learnType"),
        FM_LEVEL((short)9, "fmLevel"),
        SP_NEXT_TEST_TIME((short)10, "spNextTestTime"),
        HISTORY_CATEGORY_ID((short)11, "historyCategoryId"),
        SELECTED((short)12, "selected"),
        KNOW_TCOUNT((short)13, "knowTCount"),
        KNOW_FCOUNT((short)14, "knowFCount"),
        CHOICE_TCOUNT((short)15, "choiceTCount"),
        CHOICE_FCOUNT((short)16, "choiceFCount"),
        SPELL_TCOUNT((short)17, "spellTCount"),
        SPELL_FCOUNT((short)18, "spellFCount");

        /**
         * Name-to-constant index used by findByName, filled once in the static block below from
         * every constant's field name.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            // EnumSet.allOf yields every constant, so each of the 18 names gets an entry; the
            // names are distinct, so no entry overwrites another.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, or null if its not found.
         */
        public static _Fields findByThriftId(int fieldId) {
            // Maps a wire id back to its constant. Ids 1 through 18 match; anything else, such as
            // 0 or 19, returns null rather than throwing.
            switch(fieldId) {
                case 1: // WORD_ID
                    return WORD_ID;
                case 2: // FM_TRANSLATION
                    return FM_TRANSLATION;
                case 3: // FM_SPELL
                    return FM_SPELL;
                case 4: // LAST_TEST_TIME
                    return LAST_TEST_TIME;
                case 5: // NEXT_TEST_TIME
                    return NEXT_TEST_TIME;
                case 6: // TIME_FORGET
                    return TIME_FORGET;
                case 7: // CATEGORY_ID
                    return CATEGORY_ID;
                case 8: // LEARN_TYPE
                    return LEARN_TYPE;
                case 9: // FM_LEVEL
                    return FM_LEVEL;
                case 10: // SP_NEXT_TEST_TIME
                    return SP_NEXT_TEST_TIME;
                case 11: // HISTORY_CATEGORY_ID
                    return HISTORY_CATEGORY_ID;
                case 12: // SELECTED
                    return SELECTED;
                case 13: // KNOW_TCOUNT
                    return KNOW_TCOUNT;
                case 14: // KNOW_FCOUNT
                    return KNOW_FCOUNT;
                case 15: // CHOICE_TCOUNT
                    return CHOICE_TCOUNT;
                case 16: // CHOICE_FCOUNT
                    return CHOICE_FCOUNT;
                case 17: // SPELL_TCOUNT
                    return SPELL_TCOUNT;
                case 18: // SPELL_FCOUNT
                    return SPELL_FCOUNT;
                default:
                    return null;
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, throwing an exception if it is not found.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            // For callers that treat an unknown id as an error; for id 19 the message reads Field
            // 19 doesn't exist!
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            return fields;
        }

        /**
         * Find the _Fields constant that matches name, or null if its not found.
         */
        public static _Fields findByName(String name) {
            // Lookup is an exact, case-sensitive match on the camel-case field name, so "wordId"
            // finds WORD_ID but "WORD_ID" or "wordid" returns null.
            return byName.get(name);
        }

        /**
         * Wire id and field name, fixed per constant when the enum is initialized and exposed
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
    private static final int __WORDID_ISSET_ID = 0;
    private static final int __FMTRANSLATION_ISSET_ID = 1;
    private static final int __FMSPELL_ISSET_ID = 2;
    private static final int __LASTTESTTIME_ISSET_ID = 3;
    private static final int __NEXTTESTTIME_ISSET_ID = 4;
    private static final int __TIMEFORGET_ISSET_ID = 5;
    private static final int __CATEGORYID_ISSET_ID = 6;
    private static final int __LEARNTYPE_ISSET_ID = 7;
    private static final int __FMLEVEL_ISSET_ID = 8;
    private static final int __SPNEXTTESTTIME_ISSET_ID = 9;
    /**
     * Ids run 0 to 16 over the seventeen numeric fields in id order, skipping historyCategoryId,
     * so from selected onward each isset id is one less than the field's tuple-codec bit: selected
     * is isset id 10 but tuple bit 11.
     */
    private static final int __SELECTED_ISSET_ID = 10;
    private static final int __KNOWTCOUNT_ISSET_ID = 11;
    private static final int __KNOWFCOUNT_ISSET_ID = 12;
    private static final int __CHOICETCOUNT_ISSET_ID = 13;
    private static final int __CHOICEFCOUNT_ISSET_ID = 14;
    private static final int __SPELLTCOUNT_ISSET_ID = 15;
    private static final int __SPELLFCOUNT_ISSET_ID = 16;
    /**
     * Presence mask for the numeric fields: bit n is on when the field with isset id n holds an
     * assigned value. Setting only wordId (id 0) and fmSpell (id 2) leaves it at binary 101, which
     * is 5. The highest id is 16, so an int's 32 bits are enough. It starts at 0, meaning nothing
     * is set.
     */
    private int __isset_bitfield = 0;
    /**
     * Read-only per-field metadata keyed by _Fields; every entry is marked DEFAULT requirement, so
     * no field is required on read or write.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
        // An EnumMap keeps entries in _Fields ordinal order, so iterating the published map visits
        // fields in id order.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(_Fields.WORD_ID, new FieldMetaData("wordId", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.FM_TRANSLATION, new FieldMetaData("fmTranslation", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.FM_SPELL, new FieldMetaData("fmSpell", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.LAST_TEST_TIME, new FieldMetaData("lastTestTime", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.NEXT_TEST_TIME, new FieldMetaData("nextTestTime", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.TIME_FORGET, new FieldMetaData("timeForget", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.CATEGORY_ID, new FieldMetaData("categoryId", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.LEARN_TYPE, new FieldMetaData("learnType", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.FM_LEVEL, new FieldMetaData("fmLevel", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.SP_NEXT_TEST_TIME, new FieldMetaData("spNextTestTime", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.I64)));
        tmpMap.put(_Fields.HISTORY_CATEGORY_ID, new FieldMetaData("historyCategoryId", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.SELECTED, new FieldMetaData("selected", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.KNOW_TCOUNT, new FieldMetaData("knowTCount", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.KNOW_FCOUNT, new FieldMetaData("knowFCount", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.CHOICE_TCOUNT, new FieldMetaData("choiceTCount", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.CHOICE_FCOUNT, new FieldMetaData("choiceFCount", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.SPELL_TCOUNT, new FieldMetaData("spellTCount", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.I32)));
        tmpMap.put(_Fields.SPELL_FCOUNT, new FieldMetaData("spellFCount", TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(TType.I32)));
        // Wrapped read-only before publishing, so callers cannot add, remove or replace entries
        // after class initialization.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map under WordData.class in Thrift's global metadata registry, so code
        // that looks up struct metadata by class finds these entries.
        FieldMetaData.addStructMetaDataMap(WordData.class, metaDataMap);
    }

    /**
     * Leaves every numeric field at 0, historyCategoryId null and the mask at 0, so isSet reports
     * false for every field until a setter runs.
     */
    public WordData() {
    }

    /**
     * Assigns every field and marks each numeric one as set, so the mask ends with bits 0 to 16
     * all on, which is 0x1FFFF. The string is assigned without a flag call, so passing null leaves
     * historyCategoryId unset.
     */
    public WordData(
            long wordId,
            int fmTranslation,
            int fmSpell,
            long lastTestTime,
            long nextTestTime,
            long timeForget,
            long categoryId,
            int learnType,
            int fmLevel,
            long spNextTestTime,
            String historyCategoryId,
            int selected,
            int knowTCount,
            int knowFCount,
            int choiceTCount,
            int choiceFCount,
            int spellTCount,
            int spellFCount)
    {
        this();
        this.wordId = wordId;
        setWordIdIsSet(true);
        this.fmTranslation = fmTranslation;
        setFmTranslationIsSet(true);
        this.fmSpell = fmSpell;
        setFmSpellIsSet(true);
        this.lastTestTime = lastTestTime;
        setLastTestTimeIsSet(true);
        this.nextTestTime = nextTestTime;
        setNextTestTimeIsSet(true);
        this.timeForget = timeForget;
        setTimeForgetIsSet(true);
        this.categoryId = categoryId;
        setCategoryIdIsSet(true);
        this.learnType = learnType;
        setLearnTypeIsSet(true);
        this.fmLevel = fmLevel;
        setFmLevelIsSet(true);
        this.spNextTestTime = spNextTestTime;
        setSpNextTestTimeIsSet(true);
        // No isset call here: historyCategoryId counts as set exactly when this reference is
        // non-null.
        this.historyCategoryId = historyCategoryId;
        this.selected = selected;
        setSelectedIsSet(true);
        this.knowTCount = knowTCount;
        setKnowTCountIsSet(true);
        this.knowFCount = knowFCount;
        setKnowFCountIsSet(true);
        this.choiceTCount = choiceTCount;
        setChoiceTCountIsSet(true);
        this.choiceFCount = choiceFCount;
        setChoiceFCountIsSet(true);
        this.spellTCount = spellTCount;
        setSpellTCountIsSet(true);
        this.spellFCount = spellFCount;
        setSpellFCountIsSet(true);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public WordData(WordData other) {
        // Copying the whole mask first carries all seventeen presence flags at once, so unset
        // fields stay unset in the copy even though their stored values are copied too.
        __isset_bitfield = other.__isset_bitfield;
        this.wordId = other.wordId;
        this.fmTranslation = other.fmTranslation;
        this.fmSpell = other.fmSpell;
        this.lastTestTime = other.lastTestTime;
        this.nextTestTime = other.nextTestTime;
        this.timeForget = other.timeForget;
        this.categoryId = other.categoryId;
        this.learnType = other.learnType;
        this.fmLevel = other.fmLevel;
        this.spNextTestTime = other.spNextTestTime;
        // The string is copied only when non-null; otherwise the new object's field keeps its
        // default null. The reference itself is shared, which needs no copy because Java strings
        // are immutable.
        if (other.isSetHistoryCategoryId()) {
            this.historyCategoryId = other.historyCategoryId;
        }
        this.selected = other.selected;
        this.knowTCount = other.knowTCount;
        this.knowFCount = other.knowFCount;
        this.choiceTCount = other.choiceTCount;
        this.choiceFCount = other.choiceFCount;
        this.spellTCount = other.spellTCount;
        this.spellFCount = other.spellFCount;
    }

    /**
     * Returns a new instance through the copy constructor; changes to either object afterward do
     * not reach the other, since every field is a primitive or an immutable String.
     */
    public WordData deepCopy() {
        return new WordData(this);
    }

    /**
     * Returns the object to the freshly constructed state: each numeric field has its flag cleared
     * and its value zeroed, and the string becomes null, which also makes it unset. Afterward
     * equals reports it equal to a new WordData().
     */
    @Override
    public void clear() {
        setWordIdIsSet(false);
        this.wordId = 0;
        setFmTranslationIsSet(false);
        this.fmTranslation = 0;
        setFmSpellIsSet(false);
        this.fmSpell = 0;
        setLastTestTimeIsSet(false);
        this.lastTestTime = 0;
        setNextTestTimeIsSet(false);
        this.nextTestTime = 0;
        setTimeForgetIsSet(false);
        this.timeForget = 0;
        setCategoryIdIsSet(false);
        this.categoryId = 0;
        setLearnTypeIsSet(false);
        this.learnType = 0;
        setFmLevelIsSet(false);
        this.fmLevel = 0;
        setSpNextTestTimeIsSet(false);
        this.spNextTestTime = 0;
        this.historyCategoryId = null;
        setSelectedIsSet(false);
        this.selected = 0;
        setKnowTCountIsSet(false);
        this.knowTCount = 0;
        setKnowFCountIsSet(false);
        this.knowFCount = 0;
        setChoiceTCountIsSet(false);
        this.choiceTCount = 0;
        setChoiceFCountIsSet(false);
        this.choiceFCount = 0;
        setSpellTCountIsSet(false);
        this.spellTCount = 0;
        setSpellFCountIsSet(false);
        this.spellFCount = 0;
    }

    /**
     * Returns the stored value whether or not the field is set; after unsetWordId() it still
     * returns the last value, and after clear() it returns 0.
     */
    public long getWordId() {
        return this.wordId;
    }

    /**
     * Stores the value, marks it set and returns this so calls can chain; new
     * WordData().setWordId(42).setFmSpell(3) leaves mask bits 0 and 2 on.
     */
    public WordData setWordId(long wordId) {
        this.wordId = wordId;
        setWordIdIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit; the value stays in the field, so getWordId(), equals, hashCode
     * and the standard codec still see it, while the tuple codec and compareTo treat the field as
     * absent.
     */
    public void unsetWordId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __WORDID_ISSET_ID);
    }

    /** Returns true if field wordId is set (has been assigned a value) and false otherwise */
    public boolean isSetWordId() {
        // EncodingUtils.testBit reports whether bit 0 of the mask is on.
        return EncodingUtils.testBit(__isset_bitfield, __WORDID_ISSET_ID);
    }

    /**
     * EncodingUtils.setBit returns the mask with bit 0 forced on or off as value says; assigning
     * the result back is what updates the field, since an int cannot be changed in place.
     */
    public void setWordIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __WORDID_ISSET_ID, value);
    }

    public int getFmTranslation() {
        return this.fmTranslation;
    }

    public WordData setFmTranslation(int fmTranslation) {
        this.fmTranslation = fmTranslation;
        setFmTranslationIsSet(true);
        return this;
    }

    public void unsetFmTranslation() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __FMTRANSLATION_ISSET_ID);
    }

    /** Returns true if field fmTranslation is set (has been assigned a value) and false otherwise */
    public boolean isSetFmTranslation() {
        return EncodingUtils.testBit(__isset_bitfield, __FMTRANSLATION_ISSET_ID);
    }

    public void setFmTranslationIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __FMTRANSLATION_ISSET_ID, value);
    }

    public int getFmSpell() {
        return this.fmSpell;
    }

    public WordData setFmSpell(int fmSpell) {
        this.fmSpell = fmSpell;
        setFmSpellIsSet(true);
        return this;
    }

    public void unsetFmSpell() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __FMSPELL_ISSET_ID);
    }

    /** Returns true if field fmSpell is set (has been assigned a value) and false otherwise */
    public boolean isSetFmSpell() {
        return EncodingUtils.testBit(__isset_bitfield, __FMSPELL_ISSET_ID);
    }

    public void setFmSpellIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __FMSPELL_ISSET_ID, value);
    }

    public long getLastTestTime() {
        return this.lastTestTime;
    }

    public WordData setLastTestTime(long lastTestTime) {
        this.lastTestTime = lastTestTime;
        setLastTestTimeIsSet(true);
        return this;
    }

    public void unsetLastTestTime() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LASTTESTTIME_ISSET_ID);
    }

    /** Returns true if field lastTestTime is set (has been assigned a value) and false otherwise */
    public boolean isSetLastTestTime() {
        return EncodingUtils.testBit(__isset_bitfield, __LASTTESTTIME_ISSET_ID);
    }

    public void setLastTestTimeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LASTTESTTIME_ISSET_ID, value);
    }

    public long getNextTestTime() {
        return this.nextTestTime;
    }

    public WordData setNextTestTime(long nextTestTime) {
        this.nextTestTime = nextTestTime;
        setNextTestTimeIsSet(true);
        return this;
    }

    public void unsetNextTestTime() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __NEXTTESTTIME_ISSET_ID);
    }

    /** Returns true if field nextTestTime is set (has been assigned a value) and false otherwise */
    public boolean isSetNextTestTime() {
        return EncodingUtils.testBit(__isset_bitfield, __NEXTTESTTIME_ISSET_ID);
    }

    public void setNextTestTimeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __NEXTTESTTIME_ISSET_ID, value);
    }

    public long getTimeForget() {
        return this.timeForget;
    }

    public WordData setTimeForget(long timeForget) {
        this.timeForget = timeForget;
        setTimeForgetIsSet(true);
        return this;
    }

    public void unsetTimeForget() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TIMEFORGET_ISSET_ID);
    }

    /** Returns true if field timeForget is set (has been assigned a value) and false otherwise */
    public boolean isSetTimeForget() {
        return EncodingUtils.testBit(__isset_bitfield, __TIMEFORGET_ISSET_ID);
    }

    public void setTimeForgetIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TIMEFORGET_ISSET_ID, value);
    }

    public long getCategoryId() {
        return this.categoryId;
    }

    public WordData setCategoryId(long categoryId) {
        this.categoryId = categoryId;
        setCategoryIdIsSet(true);
        return this;
    }

    public void unsetCategoryId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CATEGORYID_ISSET_ID);
    }

    /** Returns true if field categoryId is set (has been assigned a value) and false otherwise */
    public boolean isSetCategoryId() {
        return EncodingUtils.testBit(__isset_bitfield, __CATEGORYID_ISSET_ID);
    }

    public void setCategoryIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CATEGORYID_ISSET_ID, value);
    }

    public int getLearnType() {
        return this.learnType;
    }

    public WordData setLearnType(int learnType) {
        this.learnType = learnType;
        setLearnTypeIsSet(true);
        return this;
    }

    public void unsetLearnType() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LEARNTYPE_ISSET_ID);
    }

    /** Returns true if field learnType is set (has been assigned a value) and false otherwise */
    public boolean isSetLearnType() {
        return EncodingUtils.testBit(__isset_bitfield, __LEARNTYPE_ISSET_ID);
    }

    public void setLearnTypeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LEARNTYPE_ISSET_ID, value);
    }

    public int getFmLevel() {
        return this.fmLevel;
    }

    public WordData setFmLevel(int fmLevel) {
        this.fmLevel = fmLevel;
        setFmLevelIsSet(true);
        return this;
    }

    public void unsetFmLevel() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __FMLEVEL_ISSET_ID);
    }

    /** Returns true if field fmLevel is set (has been assigned a value) and false otherwise */
    public boolean isSetFmLevel() {
        return EncodingUtils.testBit(__isset_bitfield, __FMLEVEL_ISSET_ID);
    }

    public void setFmLevelIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __FMLEVEL_ISSET_ID, value);
    }

    public long getSpNextTestTime() {
        return this.spNextTestTime;
    }

    /**
     * Last numeric setter before the string in id order; it uses isset id 9, which matches its
     * tuple bit, unlike the fields after the string.
     */
    public WordData setSpNextTestTime(long spNextTestTime) {
        this.spNextTestTime = spNextTestTime;
        setSpNextTestTimeIsSet(true);
        return this;
    }

    public void unsetSpNextTestTime() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SPNEXTTESTTIME_ISSET_ID);
    }

    /** Returns true if field spNextTestTime is set (has been assigned a value) and false otherwise */
    public boolean isSetSpNextTestTime() {
        return EncodingUtils.testBit(__isset_bitfield, __SPNEXTTESTTIME_ISSET_ID);
    }

    public void setSpNextTestTimeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SPNEXTTESTTIME_ISSET_ID, value);
    }

    public String getHistoryCategoryId() {
        return this.historyCategoryId;
    }

    /**
     * Assigning null here has the same effect as unsetHistoryCategoryId(), because presence is
     * derived from the reference; no mask bit is involved.
     */
    public WordData setHistoryCategoryId(String historyCategoryId) {
        this.historyCategoryId = historyCategoryId;
        return this;
    }

    public void unsetHistoryCategoryId() {
        // Unlike the numeric unset methods, this discards the value itself, since null is the only
        // way to mark the string absent.
        this.historyCategoryId = null;
    }

    /** Returns true if field historyCategoryId is set (has been assigned a value) and false otherwise */
    public boolean isSetHistoryCategoryId() {
        // Presence is the null check itself, so it can never disagree with the stored value.
        return this.historyCategoryId != null;
    }

    public void setHistoryCategoryIdIsSet(boolean value) {
        // Passing false nulls the string; passing true changes nothing, because a flag cannot make
        // a null string present. Both readers call this with true right after assigning the string
        // they read.
        if (!value) {
            this.historyCategoryId = null;
        }
    }

    public int getSelected() {
        return this.selected;
    }

    /**
     * Uses isset id 10, the slot right after spNextTestTime's 9, since the string between them in
     * id order takes no bit.
     */
    public WordData setSelected(int selected) {
        this.selected = selected;
        setSelectedIsSet(true);
        return this;
    }

    public void unsetSelected() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SELECTED_ISSET_ID);
    }

    /** Returns true if field selected is set (has been assigned a value) and false otherwise */
    public boolean isSetSelected() {
        return EncodingUtils.testBit(__isset_bitfield, __SELECTED_ISSET_ID);
    }

    public void setSelectedIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SELECTED_ISSET_ID, value);
    }

    public int getKnowTCount() {
        return this.knowTCount;
    }

    public WordData setKnowTCount(int knowTCount) {
        this.knowTCount = knowTCount;
        setKnowTCountIsSet(true);
        return this;
    }

    public void unsetKnowTCount() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __KNOWTCOUNT_ISSET_ID);
    }

    /** Returns true if field knowTCount is set (has been assigned a value) and false otherwise */
    public boolean isSetKnowTCount() {
        return EncodingUtils.testBit(__isset_bitfield, __KNOWTCOUNT_ISSET_ID);
    }

    public void setKnowTCountIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __KNOWTCOUNT_ISSET_ID, value);
    }

    public int getKnowFCount() {
        return this.knowFCount;
    }

    public WordData setKnowFCount(int knowFCount) {
        this.knowFCount = knowFCount;
        setKnowFCountIsSet(true);
        return this;
    }

    public void unsetKnowFCount() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __KNOWFCOUNT_ISSET_ID);
    }

    /** Returns true if field knowFCount is set (has been assigned a value) and false otherwise */
    public boolean isSetKnowFCount() {
        return EncodingUtils.testBit(__isset_bitfield, __KNOWFCOUNT_ISSET_ID);
    }

    public void setKnowFCountIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __KNOWFCOUNT_ISSET_ID, value);
    }

    public int getChoiceTCount() {
        return this.choiceTCount;
    }

    public WordData setChoiceTCount(int choiceTCount) {
        this.choiceTCount = choiceTCount;
        setChoiceTCountIsSet(true);
        return this;
    }

    public void unsetChoiceTCount() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CHOICETCOUNT_ISSET_ID);
    }

    /** Returns true if field choiceTCount is set (has been assigned a value) and false otherwise */
    public boolean isSetChoiceTCount() {
        return EncodingUtils.testBit(__isset_bitfield, __CHOICETCOUNT_ISSET_ID);
    }

    public void setChoiceTCountIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CHOICETCOUNT_ISSET_ID, value);
    }

    public int getChoiceFCount() {
        return this.choiceFCount;
    }

    public WordData setChoiceFCount(int choiceFCount) {
        this.choiceFCount = choiceFCount;
        setChoiceFCountIsSet(true);
        return this;
    }

    public void unsetChoiceFCount() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CHOICEFCOUNT_ISSET_ID);
    }

    /** Returns true if field choiceFCount is set (has been assigned a value) and false otherwise */
    public boolean isSetChoiceFCount() {
        return EncodingUtils.testBit(__isset_bitfield, __CHOICEFCOUNT_ISSET_ID);
    }

    public void setChoiceFCountIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CHOICEFCOUNT_ISSET_ID, value);
    }

    public int getSpellTCount() {
        return this.spellTCount;
    }

    public WordData setSpellTCount(int spellTCount) {
        this.spellTCount = spellTCount;
        setSpellTCountIsSet(true);
        return this;
    }

    public void unsetSpellTCount() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SPELLTCOUNT_ISSET_ID);
    }

    /** Returns true if field spellTCount is set (has been assigned a value) and false otherwise */
    public boolean isSetSpellTCount() {
        return EncodingUtils.testBit(__isset_bitfield, __SPELLTCOUNT_ISSET_ID);
    }

    public void setSpellTCountIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SPELLTCOUNT_ISSET_ID, value);
    }

    public int getSpellFCount() {
        return this.spellFCount;
    }

    public WordData setSpellFCount(int spellFCount) {
        this.spellFCount = spellFCount;
        setSpellFCountIsSet(true);
        return this;
    }

    public void unsetSpellFCount() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SPELLFCOUNT_ISSET_ID);
    }

    /** Returns true if field spellFCount is set (has been assigned a value) and false otherwise */
    public boolean isSetSpellFCount() {
        return EncodingUtils.testBit(__isset_bitfield, __SPELLFCOUNT_ISSET_ID);
    }

    /**
     * Bit 16 is the highest one used; turning it on alone gives a mask of 0x10000.
     */
    public void setSpellFCountIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SPELLFCOUNT_ISSET_ID, value);
    }

    /**
     * Generic setter used through the TBase interface: a null value unsets the field, and any
     * other value is unboxed into the typed setter, which also marks it set. Each value must be
     * boxed as the field's own wrapper type.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
        case WORD_ID:
            if (value == null) {
                unsetWordId();
            } else {
                // The cast needs a Long: passing an Integer, such as the autoboxed literal 5,
                // throws ClassCastException, so callers must pass 5L for the 64-bit fields.
                setWordId((Long)value);
            }
            break;

        case FM_TRANSLATION:
            if (value == null) {
                unsetFmTranslation();
            } else {
                // The 32-bit fields need an Integer; a Long here throws ClassCastException.
                setFmTranslation((Integer)value);
            }
            break;

        case FM_SPELL:
            if (value == null) {
                unsetFmSpell();
            } else {
                setFmSpell((Integer)value);
            }
            break;

        case LAST_TEST_TIME:
            if (value == null) {
                unsetLastTestTime();
            } else {
                setLastTestTime((Long)value);
            }
            break;

        case NEXT_TEST_TIME:
            if (value == null) {
                unsetNextTestTime();
            } else {
                setNextTestTime((Long)value);
            }
            break;

        case TIME_FORGET:
            if (value == null) {
                unsetTimeForget();
            } else {
                setTimeForget((Long)value);
            }
            break;

        case CATEGORY_ID:
            if (value == null) {
                unsetCategoryId();
            } else {
                setCategoryId((Long)value);
            }
            break;

        case LEARN_TYPE:
            if (value == null) {
                unsetLearnType();
            } else {
                setLearnType((Integer)value);
            }
            break;

        case FM_LEVEL:
            if (value == null) {
                unsetFmLevel();
            } else {
                setFmLevel((Integer)value);
            }
            break;

        case SP_NEXT_TEST_TIME:
            if (value == null) {
                unsetSpNextTestTime();
            } else {
                setSpNextTestTime((Long)value);
            }
            break;

        case HISTORY_CATEGORY_ID:
            // For the string, null goes through unsetHistoryCategoryId, giving the same result as
            // setHistoryCategoryId(null).
            if (value == null) {
                unsetHistoryCategoryId();
            } else {
                setHistoryCategoryId((String)value);
            }
            break;

        case SELECTED:
            if (value == null) {
                unsetSelected();
            } else {
                setSelected((Integer)value);
            }
            break;

        case KNOW_TCOUNT:
            if (value == null) {
                unsetKnowTCount();
            } else {
                setKnowTCount((Integer)value);
            }
            break;

        case KNOW_FCOUNT:
            if (value == null) {
                unsetKnowFCount();
            } else {
                setKnowFCount((Integer)value);
            }
            break;

        case CHOICE_TCOUNT:
            if (value == null) {
                unsetChoiceTCount();
            } else {
                setChoiceTCount((Integer)value);
            }
            break;

        case CHOICE_FCOUNT:
            if (value == null) {
                unsetChoiceFCount();
            } else {
                setChoiceFCount((Integer)value);
            }
            break;

        case SPELL_TCOUNT:
            if (value == null) {
                unsetSpellTCount();
            } else {
                setSpellTCount((Integer)value);
            }
            break;

        case SPELL_FCOUNT:
            if (value == null) {
                unsetSpellFCount();
            } else {
                setSpellFCount((Integer)value);
            }
            break;

        }
    }

    /**
     * Boxes the numeric value into Long or Integer regardless of presence, so an unset field
     * yields its stored value, 0 after clear, rather than null; isSet tells the cases apart.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
        case WORD_ID:
            return Long.valueOf(getWordId());

        case FM_TRANSLATION:
            return Integer.valueOf(getFmTranslation());

        case FM_SPELL:
            return Integer.valueOf(getFmSpell());

        case LAST_TEST_TIME:
            return Long.valueOf(getLastTestTime());

        case NEXT_TEST_TIME:
            return Long.valueOf(getNextTestTime());

        case TIME_FORGET:
            return Long.valueOf(getTimeForget());

        case CATEGORY_ID:
            return Long.valueOf(getCategoryId());

        case LEARN_TYPE:
            return Integer.valueOf(getLearnType());

        case FM_LEVEL:
            return Integer.valueOf(getFmLevel());

        case SP_NEXT_TEST_TIME:
            return Long.valueOf(getSpNextTestTime());

        case HISTORY_CATEGORY_ID:
            // The only case that can return null, when the string is unset.
            return getHistoryCategoryId();

        case SELECTED:
            return Integer.valueOf(getSelected());

        case KNOW_TCOUNT:
            return Integer.valueOf(getKnowTCount());

        case KNOW_FCOUNT:
            return Integer.valueOf(getKnowFCount());

        case CHOICE_TCOUNT:
            return Integer.valueOf(getChoiceTCount());

        case CHOICE_FCOUNT:
            return Integer.valueOf(getChoiceFCount());

        case SPELL_TCOUNT:
            return Integer.valueOf(getSpellTCount());

        case SPELL_FCOUNT:
            return Integer.valueOf(getSpellFCount());

        }
        // Every constant returns inside the switch, so this throw only gives the method an exit
        // path; a null field fails earlier at the switch with NullPointerException.
        throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
        // Rejects null with IllegalArgumentException up front, where getFieldValue and
        // setFieldValue would raise NullPointerException from their switch.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
        case WORD_ID:
            return isSetWordId();
        case FM_TRANSLATION:
            return isSetFmTranslation();
        case FM_SPELL:
            return isSetFmSpell();
        case LAST_TEST_TIME:
            return isSetLastTestTime();
        case NEXT_TEST_TIME:
            return isSetNextTestTime();
        case TIME_FORGET:
            return isSetTimeForget();
        case CATEGORY_ID:
            return isSetCategoryId();
        case LEARN_TYPE:
            return isSetLearnType();
        case FM_LEVEL:
            return isSetFmLevel();
        case SP_NEXT_TEST_TIME:
            return isSetSpNextTestTime();
        case HISTORY_CATEGORY_ID:
            return isSetHistoryCategoryId();
        case SELECTED:
            return isSetSelected();
        case KNOW_TCOUNT:
            return isSetKnowTCount();
        case KNOW_FCOUNT:
            return isSetKnowFCount();
        case CHOICE_TCOUNT:
            return isSetChoiceTCount();
        case CHOICE_FCOUNT:
            return isSetChoiceFCount();
        case SPELL_TCOUNT:
            return isSetSpellTCount();
        case SPELL_FCOUNT:
            return isSetSpellFCount();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        // Non-WordData arguments, including null, are never equal; matching objects go to the
        // typed overload below.
        if (that == null)
            return false;
        if (that instanceof WordData)
            return this.equals((WordData)that);
        return false;
    }

    /**
     * Compares field by field in id order and returns false at the first difference.
     */
    public boolean equals(WordData that) {
        if (that == null)
            return false;

        // Presence flags are fixed at true for every numeric field, so the outer condition always
        // holds, the inner mismatch test never fires, and only raw values are compared. A cleared
        // object and one with setWordId(0) therefore compare equal even though their masks differ.
        boolean this_present_wordId = true;
        boolean that_present_wordId = true;
        if (this_present_wordId || that_present_wordId) {
            if (!(this_present_wordId && that_present_wordId))
                return false;
            if (this.wordId != that.wordId)
                return false;
        }

        boolean this_present_fmTranslation = true;
        boolean that_present_fmTranslation = true;
        if (this_present_fmTranslation || that_present_fmTranslation) {
            if (!(this_present_fmTranslation && that_present_fmTranslation))
                return false;
            if (this.fmTranslation != that.fmTranslation)
                return false;
        }

        boolean this_present_fmSpell = true;
        boolean that_present_fmSpell = true;
        if (this_present_fmSpell || that_present_fmSpell) {
            if (!(this_present_fmSpell && that_present_fmSpell))
                return false;
            if (this.fmSpell != that.fmSpell)
                return false;
        }

        boolean this_present_lastTestTime = true;
        boolean that_present_lastTestTime = true;
        if (this_present_lastTestTime || that_present_lastTestTime) {
            if (!(this_present_lastTestTime && that_present_lastTestTime))
                return false;
            if (this.lastTestTime != that.lastTestTime)
                return false;
        }

        boolean this_present_nextTestTime = true;
        boolean that_present_nextTestTime = true;
        if (this_present_nextTestTime || that_present_nextTestTime) {
            if (!(this_present_nextTestTime && that_present_nextTestTime))
                return false;
            if (this.nextTestTime != that.nextTestTime)
                return false;
        }

        boolean this_present_timeForget = true;
        boolean that_present_timeForget = true;
        if (this_present_timeForget || that_present_timeForget) {
            if (!(this_present_timeForget && that_present_timeForget))
                return false;
            if (this.timeForget != that.timeForget)
                return false;
        }

        boolean this_present_categoryId = true;
        boolean that_present_categoryId = true;
        if (this_present_categoryId || that_present_categoryId) {
            if (!(this_present_categoryId && that_present_categoryId))
                return false;
            if (this.categoryId != that.categoryId)
                return false;
        }

        boolean this_present_learnType = true;
        boolean that_present_learnType = true;
        if (this_present_learnType || that_present_learnType) {
            if (!(this_present_learnType && that_present_learnType))
                return false;
            if (this.learnType != that.learnType)
                return false;
        }

        boolean this_present_fmLevel = true;
        boolean that_present_fmLevel = true;
        if (this_present_fmLevel || that_present_fmLevel) {
            if (!(this_present_fmLevel && that_present_fmLevel))
                return false;
            if (this.fmLevel != that.fmLevel)
                return false;
        }

        boolean this_present_spNextTestTime = true;
        boolean that_present_spNextTestTime = true;
        if (this_present_spNextTestTime || that_present_spNextTestTime) {
            if (!(this_present_spNextTestTime && that_present_spNextTestTime))
                return false;
            if (this.spNextTestTime != that.spNextTestTime)
                return false;
        }

        // Only the string has real presence: if exactly one side is null the objects differ, if
        // both are null the field matches, and otherwise the strings are compared with
        // String.equals.
        boolean this_present_historyCategoryId = true && this.isSetHistoryCategoryId();
        boolean that_present_historyCategoryId = true && that.isSetHistoryCategoryId();
        if (this_present_historyCategoryId || that_present_historyCategoryId) {
            if (!(this_present_historyCategoryId && that_present_historyCategoryId))
                return false;
            // Reached only when both strings are non-null, so calling equals on this side cannot
            // hit null.
            if (!this.historyCategoryId.equals(that.historyCategoryId))
                return false;
        }

        boolean this_present_selected = true;
        boolean that_present_selected = true;
        if (this_present_selected || that_present_selected) {
            if (!(this_present_selected && that_present_selected))
                return false;
            if (this.selected != that.selected)
                return false;
        }

        boolean this_present_knowTCount = true;
        boolean that_present_knowTCount = true;
        if (this_present_knowTCount || that_present_knowTCount) {
            if (!(this_present_knowTCount && that_present_knowTCount))
                return false;
            if (this.knowTCount != that.knowTCount)
                return false;
        }

        boolean this_present_knowFCount = true;
        boolean that_present_knowFCount = true;
        if (this_present_knowFCount || that_present_knowFCount) {
            if (!(this_present_knowFCount && that_present_knowFCount))
                return false;
            if (this.knowFCount != that.knowFCount)
                return false;
        }

        boolean this_present_choiceTCount = true;
        boolean that_present_choiceTCount = true;
        if (this_present_choiceTCount || that_present_choiceTCount) {
            if (!(this_present_choiceTCount && that_present_choiceTCount))
                return false;
            if (this.choiceTCount != that.choiceTCount)
                return false;
        }

        boolean this_present_choiceFCount = true;
        boolean that_present_choiceFCount = true;
        if (this_present_choiceFCount || that_present_choiceFCount) {
            if (!(this_present_choiceFCount && that_present_choiceFCount))
                return false;
            if (this.choiceFCount != that.choiceFCount)
                return false;
        }

        boolean this_present_spellTCount = true;
        boolean that_present_spellTCount = true;
        if (this_present_spellTCount || that_present_spellTCount) {
            if (!(this_present_spellTCount && that_present_spellTCount))
                return false;
            if (this.spellTCount != that.spellTCount)
                return false;
        }

        boolean this_present_spellFCount = true;
        boolean that_present_spellFCount = true;
        if (this_present_spellFCount || that_present_spellFCount) {
            if (!(this_present_spellFCount && that_present_spellFCount))
                return false;
            if (this.spellFCount != that.spellFCount)
                return false;
        }

        // All eighteen fields matched; the isset mask itself takes no part in equality.
        return true;
    }

    @Override
    public int hashCode() {
        // Builds a list of a Boolean presence flag followed by the boxed value for each field in
        // id order, then uses List.hashCode. Numeric flags are always true, as in equals, so two
        // objects that equals accepts get the same hash.
        List<Object> list = new ArrayList<Object>();

        boolean present_wordId = true;
        list.add(present_wordId);
        if (present_wordId)
            list.add(wordId);

        boolean present_fmTranslation = true;
        list.add(present_fmTranslation);
        if (present_fmTranslation)
            list.add(fmTranslation);

        boolean present_fmSpell = true;
        list.add(present_fmSpell);
        if (present_fmSpell)
            list.add(fmSpell);

        boolean present_lastTestTime = true;
        list.add(present_lastTestTime);
        if (present_lastTestTime)
            list.add(lastTestTime);

        boolean present_nextTestTime = true;
        list.add(present_nextTestTime);
        if (present_nextTestTime)
            list.add(nextTestTime);

        boolean present_timeForget = true;
        list.add(present_timeForget);
        if (present_timeForget)
            list.add(timeForget);

        boolean present_categoryId = true;
        list.add(present_categoryId);
        if (present_categoryId)
            list.add(categoryId);

        boolean present_learnType = true;
        list.add(present_learnType);
        if (present_learnType)
            list.add(learnType);

        boolean present_fmLevel = true;
        list.add(present_fmLevel);
        if (present_fmLevel)
            list.add(fmLevel);

        boolean present_spNextTestTime = true;
        list.add(present_spNextTestTime);
        if (present_spNextTestTime)
            list.add(spNextTestTime);

        // When the string is null only false is appended, so the value is skipped and the list is
        // one element shorter than when the string is present.
        boolean present_historyCategoryId = true && (isSetHistoryCategoryId());
        list.add(present_historyCategoryId);
        if (present_historyCategoryId)
            list.add(historyCategoryId);

        boolean present_selected = true;
        list.add(present_selected);
        if (present_selected)
            list.add(selected);

        boolean present_knowTCount = true;
        list.add(present_knowTCount);
        if (present_knowTCount)
            list.add(knowTCount);

        boolean present_knowFCount = true;
        list.add(present_knowFCount);
        if (present_knowFCount)
            list.add(knowFCount);

        boolean present_choiceTCount = true;
        list.add(present_choiceTCount);
        if (present_choiceTCount)
            list.add(choiceTCount);

        boolean present_choiceFCount = true;
        list.add(present_choiceFCount);
        if (present_choiceFCount)
            list.add(choiceFCount);

        boolean present_spellTCount = true;
        list.add(present_spellTCount);
        if (present_spellTCount)
            list.add(spellTCount);

        boolean present_spellFCount = true;
        list.add(present_spellFCount);
        if (present_spellFCount)
            list.add(spellFCount);

        // List.hashCode starts at 1 and folds each element as 31 * h + element.hashCode(), so both
        // order and every value affect the result.
        return list.hashCode();
    }

    @Override
    public int compareTo(WordData other) {
        // Ordering between different runtime classes, such as a subclass and WordData, falls back
        // to comparing class names. A null other throws NullPointerException here.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;

        // For each field in id order, presence is compared first; Boolean orders false before
        // true, so an object with wordId unset sorts before one with it set, whatever the values.
        lastComparison = Boolean.valueOf(isSetWordId()).compareTo(other.isSetWordId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Values are compared only when the field is set, and the presence test above has already
        // made both sides agree; the first field that differs decides the result.
        if (isSetWordId()) {
            // TBaseHelper.compareTo orders longs numerically, so wordId 3 sorts before wordId 10.
            lastComparison = TBaseHelper.compareTo(this.wordId, other.wordId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFmTranslation()).compareTo(other.isSetFmTranslation());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFmTranslation()) {
            lastComparison = TBaseHelper.compareTo(this.fmTranslation, other.fmTranslation);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFmSpell()).compareTo(other.isSetFmSpell());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFmSpell()) {
            lastComparison = TBaseHelper.compareTo(this.fmSpell, other.fmSpell);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLastTestTime()).compareTo(other.isSetLastTestTime());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLastTestTime()) {
            lastComparison = TBaseHelper.compareTo(this.lastTestTime, other.lastTestTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetNextTestTime()).compareTo(other.isSetNextTestTime());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetNextTestTime()) {
            lastComparison = TBaseHelper.compareTo(this.nextTestTime, other.nextTestTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTimeForget()).compareTo(other.isSetTimeForget());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTimeForget()) {
            lastComparison = TBaseHelper.compareTo(this.timeForget, other.timeForget);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCategoryId()).compareTo(other.isSetCategoryId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCategoryId()) {
            lastComparison = TBaseHelper.compareTo(this.categoryId, other.categoryId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLearnType()).compareTo(other.isSetLearnType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLearnType()) {
            lastComparison = TBaseHelper.compareTo(this.learnType, other.learnType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetFmLevel()).compareTo(other.isSetFmLevel());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetFmLevel()) {
            lastComparison = TBaseHelper.compareTo(this.fmLevel, other.fmLevel);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSpNextTestTime()).compareTo(other.isSetSpNextTestTime());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSpNextTestTime()) {
            lastComparison = TBaseHelper.compareTo(this.spNextTestTime, other.spNextTestTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // Same presence-then-value rule for the string, where presence means non-null; two set
        // strings are ordered as String.compareTo orders them, so "a" sorts before "b".
        lastComparison = Boolean.valueOf(isSetHistoryCategoryId()).compareTo(other.isSetHistoryCategoryId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetHistoryCategoryId()) {
            lastComparison = TBaseHelper.compareTo(this.historyCategoryId, other.historyCategoryId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSelected()).compareTo(other.isSetSelected());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSelected()) {
            lastComparison = TBaseHelper.compareTo(this.selected, other.selected);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetKnowTCount()).compareTo(other.isSetKnowTCount());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetKnowTCount()) {
            lastComparison = TBaseHelper.compareTo(this.knowTCount, other.knowTCount);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetKnowFCount()).compareTo(other.isSetKnowFCount());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetKnowFCount()) {
            lastComparison = TBaseHelper.compareTo(this.knowFCount, other.knowFCount);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetChoiceTCount()).compareTo(other.isSetChoiceTCount());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetChoiceTCount()) {
            lastComparison = TBaseHelper.compareTo(this.choiceTCount, other.choiceTCount);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetChoiceFCount()).compareTo(other.isSetChoiceFCount());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetChoiceFCount()) {
            lastComparison = TBaseHelper.compareTo(this.choiceFCount, other.choiceFCount);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSpellTCount()).compareTo(other.isSetSpellTCount());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSpellTCount()) {
            lastComparison = TBaseHelper.compareTo(this.spellTCount, other.spellTCount);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSpellFCount()).compareTo(other.isSetSpellFCount());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSpellFCount()) {
            lastComparison = TBaseHelper.compareTo(this.spellFCount, other.spellFCount);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // Reached when every field has the same presence on both sides and every set field the
        // same value; values held by unset fields take no part in this ordering.
        return 0;
    }

    /**
     * Resolves a wire id for generic Thrift code; returns null for ids outside 1 to 18.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Asks the protocol which scheme class it uses and runs that codec's reader on this object;
     * the factory creates a fresh codec for every call.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    /**
     * Mirrors read: the protocol's scheme class picks the standard or the tuple writer.
     */
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Lists all eighteen fields by name in id order whatever their presence; a new object
        // prints as WordData(wordId:0, fmTranslation:0, and so on through historyCategoryId:null
        // to spellFCount:0).
        StringBuilder sb = new StringBuilder("WordData(");
        boolean first = true;

        sb.append("wordId:");
        sb.append(this.wordId);
        first = false;
        // first becomes false after the opening field, so each later field is preceded by a comma
        // and space and none follows the last.
        if (!first) sb.append(", ");
        sb.append("fmTranslation:");
        sb.append(this.fmTranslation);
        first = false;
        if (!first) sb.append(", ");
        sb.append("fmSpell:");
        sb.append(this.fmSpell);
        first = false;
        if (!first) sb.append(", ");
        sb.append("lastTestTime:");
        sb.append(this.lastTestTime);
        first = false;
        if (!first) sb.append(", ");
        sb.append("nextTestTime:");
        sb.append(this.nextTestTime);
        first = false;
        if (!first) sb.append(", ");
        sb.append("timeForget:");
        sb.append(this.timeForget);
        first = false;
        if (!first) sb.append(", ");
        sb.append("categoryId:");
        sb.append(this.categoryId);
        first = false;
        if (!first) sb.append(", ");
        sb.append("learnType:");
        sb.append(this.learnType);
        first = false;
        if (!first) sb.append(", ");
        sb.append("fmLevel:");
        sb.append(this.fmLevel);
        first = false;
        if (!first) sb.append(", ");
        sb.append("spNextTestTime:");
        sb.append(this.spNextTestTime);
        first = false;
        if (!first) sb.append(", ");
        sb.append("historyCategoryId:");
        // An unset string appears as historyCategoryId:null, the same text a set string of those
        // four letters would give.
        if (this.historyCategoryId == null) {
            sb.append("null");
        } else {
            sb.append(this.historyCategoryId);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("selected:");
        sb.append(this.selected);
        first = false;
        if (!first) sb.append(", ");
        sb.append("knowTCount:");
        sb.append(this.knowTCount);
        first = false;
        if (!first) sb.append(", ");
        sb.append("knowFCount:");
        sb.append(this.knowFCount);
        first = false;
        if (!first) sb.append(", ");
        sb.append("choiceTCount:");
        sb.append(this.choiceTCount);
        first = false;
        if (!first) sb.append(", ");
        sb.append("choiceFCount:");
        sb.append(this.choiceFCount);
        first = false;
        if (!first) sb.append(", ");
        sb.append("spellTCount:");
        sb.append(this.spellTCount);
        first = false;
        if (!first) sb.append(", ");
        sb.append("spellFCount:");
        sb.append(this.spellFCount);
        first = false;
        // Closes the parenthesis opened in the StringBuilder's initial text.
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks nothing: every field has DEFAULT requirement, so the standard codec, which calls this
     * on both read and write, accepts any combination of set and unset fields.
     */
    public void validate() {
    }

    /**
     * Java serialization hook: the whole object is encoded with TCompactProtocol over the object
     * stream, which selects the standard codec, and any Thrift failure is rethrown as IOException
     * with the TException as its cause.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Counterpart of writeObject, decoding the compact-protocol bytes into this object and
     * wrapping any TException in IOException. Fields absent from the stream keep the zero or null
     * that object allocation gives them, since no WordData constructor runs during
     * deserialization.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        try {
            // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
            __isset_bitfield = 0;
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Supplies a new standard codec each time read or write asks for one.
     */
    private static class StandardSchemeFactory implements SchemeFactory {
        public StandardScheme getScheme() {
            return new StandardSchemeImpl();
        }
    }

    /**
     * Field-tagged codec: each field is written with its id and type and read back by matching on
     * them, so the reader accepts missing, reordered and unknown fields.
     */
    private static class StandardSchemeImpl extends StandardScheme<WordData> {

        public void read(TProtocol iprot, WordData struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true)
            {
                // Each pass consumes one field header; the STOP type ends the struct.
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) { 
                    break;
                }
                // Dispatch is by numeric id, not by name, so renaming a field leaves the wire
                // format unchanged.
                switch (schemeField.id) {
                    case 1: // WORD_ID
                        // The type must match the declared one; a field with id 1 but any other
                        // type is skipped whole instead of being misread as a long.
                        if (schemeField.type == TType.I64) {
                            struct.wordId = iprot.readI64();
                            struct.setWordIdIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2: // FM_TRANSLATION
                        if (schemeField.type == TType.I32) {
                            struct.fmTranslation = iprot.readI32();
                            struct.setFmTranslationIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3: // FM_SPELL
                        if (schemeField.type == TType.I32) {
                            struct.fmSpell = iprot.readI32();
                            struct.setFmSpellIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4: // LAST_TEST_TIME
                        if (schemeField.type == TType.I64) {
                            struct.lastTestTime = iprot.readI64();
                            struct.setLastTestTimeIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5: // NEXT_TEST_TIME
                        if (schemeField.type == TType.I64) {
                            struct.nextTestTime = iprot.readI64();
                            struct.setNextTestTimeIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6: // TIME_FORGET
                        if (schemeField.type == TType.I64) {
                            struct.timeForget = iprot.readI64();
                            struct.setTimeForgetIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 7: // CATEGORY_ID
                        if (schemeField.type == TType.I64) {
                            struct.categoryId = iprot.readI64();
                            struct.setCategoryIdIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 8: // LEARN_TYPE
                        if (schemeField.type == TType.I32) {
                            struct.learnType = iprot.readI32();
                            struct.setLearnTypeIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 9: // FM_LEVEL
                        if (schemeField.type == TType.I32) {
                            struct.fmLevel = iprot.readI32();
                            struct.setFmLevelIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 10: // SP_NEXT_TEST_TIME
                        if (schemeField.type == TType.I64) {
                            struct.spNextTestTime = iprot.readI64();
                            struct.setSpNextTestTimeIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 11: // HISTORY_CATEGORY_ID
                        if (schemeField.type == TType.STRING) {
                            struct.historyCategoryId = iprot.readString();
                            // This call has no effect, since presence of the string comes from the
                            // reference assigned just above.
                            struct.setHistoryCategoryIdIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 12: // SELECTED
                        if (schemeField.type == TType.I32) {
                            struct.selected = iprot.readI32();
                            struct.setSelectedIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 13: // KNOW_TCOUNT
                        if (schemeField.type == TType.I32) {
                            struct.knowTCount = iprot.readI32();
                            struct.setKnowTCountIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 14: // KNOW_FCOUNT
                        if (schemeField.type == TType.I32) {
                            struct.knowFCount = iprot.readI32();
                            struct.setKnowFCountIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 15: // CHOICE_TCOUNT
                        if (schemeField.type == TType.I32) {
                            struct.choiceTCount = iprot.readI32();
                            struct.setChoiceTCountIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 16: // CHOICE_FCOUNT
                        if (schemeField.type == TType.I32) {
                            struct.choiceFCount = iprot.readI32();
                            struct.setChoiceFCountIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 17: // SPELL_TCOUNT
                        if (schemeField.type == TType.I32) {
                            struct.spellTCount = iprot.readI32();
                            struct.setSpellTCountIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 18: // SPELL_FCOUNT
                        if (schemeField.type == TType.I32) {
                            struct.spellFCount = iprot.readI32();
                            struct.setSpellFCountIsSet(true);
                        } else { 
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    // Ids this struct does not know are skipped, value and all, so data written
                    // with extra fields still reads.
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                // Closes each field, whether stored or skipped, before the next header is read.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // validate checks nothing, so any input that parses is accepted.
            struct.validate();
        }

        /**
         * Writes fields in id order. Every numeric field is written whether or not its isset bit
         * is on, so a reader always receives all seventeen numbers; only the string is left out,
         * and only when null.
         */
        public void write(TProtocol oprot, WordData struct) throws TException {
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            oprot.writeFieldBegin(WORD_ID_FIELD_DESC);
            oprot.writeI64(struct.wordId);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(FM_TRANSLATION_FIELD_DESC);
            oprot.writeI32(struct.fmTranslation);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(FM_SPELL_FIELD_DESC);
            oprot.writeI32(struct.fmSpell);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(LAST_TEST_TIME_FIELD_DESC);
            oprot.writeI64(struct.lastTestTime);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(NEXT_TEST_TIME_FIELD_DESC);
            oprot.writeI64(struct.nextTestTime);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(TIME_FORGET_FIELD_DESC);
            oprot.writeI64(struct.timeForget);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(CATEGORY_ID_FIELD_DESC);
            oprot.writeI64(struct.categoryId);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(LEARN_TYPE_FIELD_DESC);
            oprot.writeI32(struct.learnType);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(FM_LEVEL_FIELD_DESC);
            oprot.writeI32(struct.fmLevel);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(SP_NEXT_TEST_TIME_FIELD_DESC);
            oprot.writeI64(struct.spNextTestTime);
            oprot.writeFieldEnd();
            // Left out when null; a reader then leaves historyCategoryId as it was, which is null
            // on a fresh object.
            if (struct.historyCategoryId != null) {
                oprot.writeFieldBegin(HISTORY_CATEGORY_ID_FIELD_DESC);
                oprot.writeString(struct.historyCategoryId);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(SELECTED_FIELD_DESC);
            oprot.writeI32(struct.selected);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(KNOW_TCOUNT_FIELD_DESC);
            oprot.writeI32(struct.knowTCount);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(KNOW_FCOUNT_FIELD_DESC);
            oprot.writeI32(struct.knowFCount);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(CHOICE_TCOUNT_FIELD_DESC);
            oprot.writeI32(struct.choiceTCount);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(CHOICE_FCOUNT_FIELD_DESC);
            oprot.writeI32(struct.choiceFCount);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(SPELL_TCOUNT_FIELD_DESC);
            oprot.writeI32(struct.spellTCount);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(SPELL_FCOUNT_FIELD_DESC);
            oprot.writeI32(struct.spellFCount);
            oprot.writeFieldEnd();
            // The STOP marker tells the reader's loop that no fields follow.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    /**
     * Supplies a new tuple codec each time read or write asks for one.
     */
    private static class TupleSchemeFactory implements SchemeFactory {
        public TupleScheme getScheme() {
            return new TupleSchemeImpl();
        }
    }

    /**
     * Dense codec for TTupleProtocol: a bit set records which fields are present, then only the
     * present values follow, with no ids or types. Both sides must agree on field order and count,
     * so adding, removing or reordering fields changes the format.
     */
    private static class TupleSchemeImpl extends TupleScheme<WordData> {

        @Override
        public void write(TProtocol prot, WordData struct) throws TException {
            // The cast requires a TTupleProtocol; this codec is only selected when the protocol
            // reports TupleScheme, which TTupleProtocol does.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Bit positions here are wire ids minus one, wordId 0 through spellFCount 17, which is
            // not the isset numbering: the string takes position 10, so selected is position 11
            // here but isset id 10.
            BitSet optionals = new BitSet();
            if (struct.isSetWordId()) {
                optionals.set(0);
            }
            if (struct.isSetFmTranslation()) {
                optionals.set(1);
            }
            if (struct.isSetFmSpell()) {
                optionals.set(2);
            }
            if (struct.isSetLastTestTime()) {
                optionals.set(3);
            }
            if (struct.isSetNextTestTime()) {
                optionals.set(4);
            }
            if (struct.isSetTimeForget()) {
                optionals.set(5);
            }
            if (struct.isSetCategoryId()) {
                optionals.set(6);
            }
            if (struct.isSetLearnType()) {
                optionals.set(7);
            }
            if (struct.isSetFmLevel()) {
                optionals.set(8);
            }
            if (struct.isSetSpNextTestTime()) {
                optionals.set(9);
            }
            if (struct.isSetHistoryCategoryId()) {
                optionals.set(10);
            }
            if (struct.isSetSelected()) {
                optionals.set(11);
            }
            if (struct.isSetKnowTCount()) {
                optionals.set(12);
            }
            if (struct.isSetKnowFCount()) {
                optionals.set(13);
            }
            if (struct.isSetChoiceTCount()) {
                optionals.set(14);
            }
            if (struct.isSetChoiceFCount()) {
                optionals.set(15);
            }
            if (struct.isSetSpellTCount()) {
                optionals.set(16);
            }
            if (struct.isSetSpellFCount()) {
                optionals.set(17);
            }
            // Writes exactly 18 bits so the reader's readBitSet(18) consumes the same amount. If
            // only wordId and selected are set, bits 0 and 11 are on and just one long and one int
            // follow.
            oprot.writeBitSet(optionals, 18);
            // Values follow in the same order as the bits, and the reader depends on that order
            // since nothing in the stream labels them. Unset numeric fields are omitted here,
            // unlike in the standard codec.
            if (struct.isSetWordId()) {
                oprot.writeI64(struct.wordId);
            }
            if (struct.isSetFmTranslation()) {
                oprot.writeI32(struct.fmTranslation);
            }
            if (struct.isSetFmSpell()) {
                oprot.writeI32(struct.fmSpell);
            }
            if (struct.isSetLastTestTime()) {
                oprot.writeI64(struct.lastTestTime);
            }
            if (struct.isSetNextTestTime()) {
                oprot.writeI64(struct.nextTestTime);
            }
            if (struct.isSetTimeForget()) {
                oprot.writeI64(struct.timeForget);
            }
            if (struct.isSetCategoryId()) {
                oprot.writeI64(struct.categoryId);
            }
            if (struct.isSetLearnType()) {
                oprot.writeI32(struct.learnType);
            }
            if (struct.isSetFmLevel()) {
                oprot.writeI32(struct.fmLevel);
            }
            if (struct.isSetSpNextTestTime()) {
                oprot.writeI64(struct.spNextTestTime);
            }
            if (struct.isSetHistoryCategoryId()) {
                oprot.writeString(struct.historyCategoryId);
            }
            if (struct.isSetSelected()) {
                oprot.writeI32(struct.selected);
            }
            if (struct.isSetKnowTCount()) {
                oprot.writeI32(struct.knowTCount);
            }
            if (struct.isSetKnowFCount()) {
                oprot.writeI32(struct.knowFCount);
            }
            if (struct.isSetChoiceTCount()) {
                oprot.writeI32(struct.choiceTCount);
            }
            if (struct.isSetChoiceFCount()) {
                oprot.writeI32(struct.choiceFCount);
            }
            if (struct.isSetSpellTCount()) {
                oprot.writeI32(struct.spellTCount);
            }
            if (struct.isSetSpellFCount()) {
                oprot.writeI32(struct.spellFCount);
            }
        }

        @Override
        public void read(TProtocol prot, WordData struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads the 18-bit presence set first; each bit that is on means the matching value
            // follows, in the order the writer used.
            BitSet incoming = iprot.readBitSet(18);
            // Fields whose bit is off are not touched, so the object keeps any prior value and
            // flag for them.
            if (incoming.get(0)) {
                struct.wordId = iprot.readI64();
                struct.setWordIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.fmTranslation = iprot.readI32();
                struct.setFmTranslationIsSet(true);
            }
            if (incoming.get(2)) {
                struct.fmSpell = iprot.readI32();
                struct.setFmSpellIsSet(true);
            }
            if (incoming.get(3)) {
                struct.lastTestTime = iprot.readI64();
                struct.setLastTestTimeIsSet(true);
            }
            if (incoming.get(4)) {
                struct.nextTestTime = iprot.readI64();
                struct.setNextTestTimeIsSet(true);
            }
            if (incoming.get(5)) {
                struct.timeForget = iprot.readI64();
                struct.setTimeForgetIsSet(true);
            }
            if (incoming.get(6)) {
                struct.categoryId = iprot.readI64();
                struct.setCategoryIdIsSet(true);
            }
            if (incoming.get(7)) {
                struct.learnType = iprot.readI32();
                struct.setLearnTypeIsSet(true);
            }
            if (incoming.get(8)) {
                struct.fmLevel = iprot.readI32();
                struct.setFmLevelIsSet(true);
            }
            if (incoming.get(9)) {
                struct.spNextTestTime = iprot.readI64();
                struct.setSpNextTestTimeIsSet(true);
            }
            // Position 10 carries the string; assigning it is what makes it present, so the flag
            // call after it changes nothing.
            if (incoming.get(10)) {
                struct.historyCategoryId = iprot.readString();
                struct.setHistoryCategoryIdIsSet(true);
            }
            if (incoming.get(11)) {
                struct.selected = iprot.readI32();
                struct.setSelectedIsSet(true);
            }
            if (incoming.get(12)) {
                struct.knowTCount = iprot.readI32();
                struct.setKnowTCountIsSet(true);
            }
            if (incoming.get(13)) {
                struct.knowFCount = iprot.readI32();
                struct.setKnowFCountIsSet(true);
            }
            if (incoming.get(14)) {
                struct.choiceTCount = iprot.readI32();
                struct.setChoiceTCountIsSet(true);
            }
            if (incoming.get(15)) {
                struct.choiceFCount = iprot.readI32();
                struct.setChoiceFCountIsSet(true);
            }
            if (incoming.get(16)) {
                struct.spellTCount = iprot.readI32();
                struct.setSpellTCountIsSet(true);
            }
            // Bit 17 is the last position; nothing is read after spellFCount, and this reader
            // makes no validate call.
            if (incoming.get(17)) {
                struct.spellFCount = iprot.readI32();
                struct.setSpellFCountIsSet(true);
            }
        }
    }

}
