/*
 * Holds one record of a dozen numeric counters (two 64-bit, ten 32-bit) and moves it to and from
 * the Apache Thrift wire formats and Java serialization. Each field has a public value plus a bit
 * in a shared short bitfield that records whether it was assigned; the setters, unsetters, the
 * reflective accessors, compareTo and the tuple scheme all read or write that bitfield. The read
 * and write methods look up a scheme factory by the protocol's scheme class: the standard scheme
 * handles tagged field-by-field encoding, and the tuple scheme writes a presence bitset followed
 * by only the set values. Java serialization is routed through the compact protocol, so both paths
 * share one encoding.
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
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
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
 * A Thrift struct with no nested objects: every field is a primitive, so copies, equality and
 * hashing work on values alone.
 */
public class Statistics implements Serializable, Cloneable, Comparable<Statistics>, TBase<Statistics,Statistics._Fields> {
	
	/**
	 * The struct name written by the standard scheme's writeStructBegin.
	 */
	private static final TStruct STRUCT_DESC = new TStruct("Statistics");
	/**
	 * Each TField pairs a field name, a Thrift type code (10 is TType.I64, 8 is TType.I32) and the
	 * numeric field id. The ids 1 through 12 must agree with the _Fields constants and the case
	 * labels in StandardStatisticsScheme.read, or written data will be read back into the wrong
	 * field or skipped.
	 */
	private static final TField DATE_ID_FIELD_DESC = new TField("dateId", (byte)10, (short)1);
	private static final TField TIME_TOTAL_TODAY_FIELD_DESC = new TField("timeTotalToday", (byte)10, (short)2);
	private static final TField TOTAL_SCORE_FIELD_DESC = new TField("totalScore", (byte)8, (short)3);
	private static final TField WORD_NUM_LEARNED_FIELD_DESC = new TField("wordNumLearned", (byte)8, (short)4);
	private static final TField WORD_NUM_TOO_EASY_FIELD_DESC = new TField("wordNumTooEasy", (byte)8, (short)5);
	private static final TField FM1_FIELD_DESC = new TField("fm1", (byte)8, (short)6);
	private static final TField FM2_FIELD_DESC = new TField("fm2", (byte)8, (short)7);
	private static final TField FM3_FIELD_DESC = new TField("fm3", (byte)8, (short)8);
	private static final TField FM4_FIELD_DESC = new TField("fm4", (byte)8, (short)9);
	private static final TField FM5_FIELD_DESC = new TField("fm5", (byte)8, (short)10);
	private static final TField FM6_FIELD_DESC = new TField("fm6", (byte)8, (short)11);
	private static final TField NEW_INCREASE_NUM_FIELD_DESC = new TField("newIncreaseNum", (byte)8, (short)12);
	
	
	  /**
	   * Per-field metadata keyed by _Fields, exposed read-only for reflective Thrift tooling.
	   */
	  public static final Map<_Fields, FieldMetaData> metaDataMap;
	  static {
	    // An EnumMap keeps entries in _Fields declaration order, so iteration follows the field
	    // ids 1 to 12.
	    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
	    // The requirement byte 3 is TFieldRequirementType.DEFAULT, meaning the field is neither
	    // required nor optional; that matches validate performing no presence checks.
	    tmpMap.put(_Fields.DATE_ID, new FieldMetaData("dateId", (byte)3,
	        new FieldValueMetaData((byte)10)));
	    tmpMap.put(_Fields.TIME_TOTAL_TODAY, new FieldMetaData("timeTotalToday", (byte)3,
	        new FieldValueMetaData((byte)10)));
	    tmpMap.put(_Fields.TOTAL_SCORE, new FieldMetaData("totalScore", (byte)3,
	        new FieldValueMetaData((byte)8)));
	    tmpMap.put(_Fields.WORD_NUM_LEARNED, new FieldMetaData("wordNumLearned", (byte)3,
	        new FieldValueMetaData((byte)8)));
	    tmpMap.put(_Fields.WORD_NUM_TOO_EASY, new FieldMetaData("wordNumTooEasy", (byte)3,
	        new FieldValueMetaData((byte)8)));
	    tmpMap.put(_Fields.FM1, new FieldMetaData("fm1", (byte)3, 
	        new FieldValueMetaData((byte)8)));
	    tmpMap.put(_Fields.FM2, new FieldMetaData("fm2", (byte)3, 
	        new FieldValueMetaData((byte)8)));
	    tmpMap.put(_Fields.FM3, new FieldMetaData("fm3", (byte)3, 
	        new FieldValueMetaData((byte)8)));
	    tmpMap.put(_Fields.FM4, new FieldMetaData("fm4", (byte)3, 
	        new FieldValueMetaData((byte)8)));
	    tmpMap.put(_Fields.FM5, new FieldMetaData("fm5", (byte)3, 
	        new FieldValueMetaData((byte)8)));
	    tmpMap.put(_Fields.FM6, new FieldMetaData("fm6", (byte)3, 
	        new FieldValueMetaData((byte)8)));
	    tmpMap.put(_Fields.NEW_INCREASE_NUM, new FieldMetaData("newIncreaseNum", (byte)3, 
	        new FieldValueMetaData((byte)8)));
	    // Wrapping makes the published map unmodifiable, so callers cannot alter the metadata
	    // after class initialisation.
	    metaDataMap = Collections.unmodifiableMap(tmpMap);
	    // Registers the map globally under this class so
	    // FieldMetaData.getStructMetaDataMap(Statistics.class) can find it.
	    FieldMetaData.addStructMetaDataMap(Statistics.class, metaDataMap);
	  }
	
	
	/**
	 * The values are public and can be assigned directly, but a direct assignment does not touch
	 * __isset_bitfield; only the setXxx methods and the scheme readers mark a field as set.
	 */
	public long dateId;
	public long timeTotalToday;
	public int totalScore;
	public int wordNumLearned;
	public int wordNumTooEasy;
	public int fm1;
	public int fm2;
	public int fm3;
	public int fm4;
	public int fm5;
	public int fm6;
	public int newIncreaseNum;

	  /**
	   * Bit positions inside __isset_bitfield, one per field in field-id order (id minus one).
	   * They must stay below 16 because the bitfield is a short, and they match the bit indexes
	   * the tuple scheme writes.
	   */
	  private static final int __DATEID_ISSET_ID = 0;
	  private static final int __TIMETOTALTODAY_ISSET_ID = 1;
	  private static final int __TOTALSCORE_ISSET_ID = 2;
	  private static final int __WORDNUMLEARNED_ISSET_ID = 3;
	  private static final int __WORDNUMTOOEASY_ISSET_ID = 4;
	  private static final int __FM1_ISSET_ID = 5;
	  private static final int __FM2_ISSET_ID = 6;
	  private static final int __FM3_ISSET_ID = 7;
	  private static final int __FM4_ISSET_ID = 8;
	  private static final int __FM5_ISSET_ID = 9;
	  private static final int __FM6_ISSET_ID = 10;
	  private static final int __NEWINCREASENUM_ISSET_ID = 11;
	  
	  /**
	   * All twelve presence flags packed into one short, bit n for the field whose id is n+1. For
	   * example, after setDateId and setFm1 on a fresh object the value is 1 | 32 = 33. Starts at
	   * 0, so a new object reports every field unset.
	   */
	  private short __isset_bitfield = 0;

	  /**
	   * Leaves every value at 0 and every presence flag clear.
	   */
	  public Statistics() {
	  }

	  /**
	   * Assigns all twelve values and marks each one set, so the resulting object has a bitfield
	   * of 0x0FFF (4095).
	   */
	  public Statistics(
	      long dateId,
	      long timeTotalToday,
	      int totalScore,
	      int wordNumLearned,
	      int wordNumTooEasy,
	      int fm1,
	      int fm2,
	      int fm3,
	      int fm4,
	      int fm5,
	      int fm6,
	      int newIncreaseNum)
	  {
	    this();
	    this.dateId = dateId;
	    setDateIdIsSet(true);
	    this.timeTotalToday = timeTotalToday;
	    setTimeTotalTodayIsSet(true);
	    this.totalScore = totalScore;
	    setTotalScoreIsSet(true);
	    this.wordNumLearned = wordNumLearned;
	    setWordNumLearnedIsSet(true);
	    this.wordNumTooEasy = wordNumTooEasy;
	    setWordNumTooEasyIsSet(true);
	    this.fm1 = fm1;
	    setFm1IsSet(true);
	    this.fm2 = fm2;
	    setFm2IsSet(true);
	    this.fm3 = fm3;
	    setFm3IsSet(true);
	    this.fm4 = fm4;
	    setFm4IsSet(true);
	    this.fm5 = fm5;
	    setFm5IsSet(true);
	    this.fm6 = fm6;
	    setFm6IsSet(true);
	    this.newIncreaseNum = newIncreaseNum;
	    setNewIncreaseNumIsSet(true);
	  }

	  /**
	   * Performs a deep copy on <i>other</i>.
	   */
	  public Statistics(Statistics other) {
	    // Copying the bitfield first carries over exactly which fields were set; since all fields
	    // are primitives, the copy shares no state with other.
	    __isset_bitfield = other.__isset_bitfield;
	    this.dateId = other.dateId;
	    this.timeTotalToday = other.timeTotalToday;
	    this.totalScore = other.totalScore;
	    this.wordNumLearned = other.wordNumLearned;
	    this.wordNumTooEasy = other.wordNumTooEasy;
	    this.fm1 = other.fm1;
	    this.fm2 = other.fm2;
	    this.fm3 = other.fm3;
	    this.fm4 = other.fm4;
	    this.fm5 = other.fm5;
	    this.fm6 = other.fm6;
	    this.newIncreaseNum = other.newIncreaseNum;
	  }

	  /**
	   * Returns an independent copy via the copy constructor; later changes to either object do
	   * not affect the other.
	   */
	  public Statistics deepCopy() {
	    return new Statistics(this);
	  }

	  /**
	   * Resets the object to the state of the no-argument constructor: every flag clear and every
	   * value 0.
	   */
	  public void clear() {
	    setDateIdIsSet(false);
	    this.dateId = 0;
	    setTimeTotalTodayIsSet(false);
	    this.timeTotalToday = 0;
	    setTotalScoreIsSet(false);
	    this.totalScore = 0;
	    setWordNumLearnedIsSet(false);
	    this.wordNumLearned = 0;
	    setWordNumTooEasyIsSet(false);
	    this.wordNumTooEasy = 0;
	    setFm1IsSet(false);
	    this.fm1 = 0;
	    setFm2IsSet(false);
	    this.fm2 = 0;
	    setFm3IsSet(false);
	    this.fm3 = 0;
	    setFm4IsSet(false);
	    this.fm4 = 0;
	    setFm5IsSet(false);
	    this.fm5 = 0;
	    setFm6IsSet(false);
	    this.fm6 = 0;
	    setNewIncreaseNumIsSet(false);
	    this.newIncreaseNum = 0;
	  }

	  public long getDateId() {
	    return this.dateId;
	  }

	  /**
	   * Returns this so that setter calls can be chained, and marks the field set even when the
	   * assigned value is 0.
	   */
	  public Statistics setDateId(long dateId) {
	    this.dateId = dateId;
	    setDateIdIsSet(true);
	    return this;
	  }

	  /**
	   * Only clears the presence bit; the stored dateId keeps its old value, so getDateId still
	   * returns it afterwards.
	   */
	  public void unsetDateId() {
	    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __DATEID_ISSET_ID);
	  }

	  /** Returns true if field dateId is set (has been assigned a value) and false otherwise */
	  public boolean isSetDateId() {
	    // Reads bit 0 of the shared bitfield; set by setDateId, the full constructor or either
	    // scheme reader, cleared by unsetDateId and clear.
	    return EncodingUtils.testBit(__isset_bitfield, __DATEID_ISSET_ID);
	  }

	  public void setDateIdIsSet(boolean value) {
	    // EncodingUtils.setBit sets or clears the given bit and returns the new short, which must
	    // be stored back because shorts are passed by value.
	    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __DATEID_ISSET_ID, value);
	  }

	  public long getTimeTotalToday() {
	    return this.timeTotalToday;
	  }

	  public Statistics setTimeTotalToday(long timeTotalToday) {
	    this.timeTotalToday = timeTotalToday;
	    setTimeTotalTodayIsSet(true);
	    return this;
	  }

	  public void unsetTimeTotalToday() {
	    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TIMETOTALTODAY_ISSET_ID);
	  }

	  /** Returns true if field timeTotalToday is set (has been assigned a value) and false otherwise */
	  public boolean isSetTimeTotalToday() {
	    return EncodingUtils.testBit(__isset_bitfield, __TIMETOTALTODAY_ISSET_ID);
	  }

	  public void setTimeTotalTodayIsSet(boolean value) {
	    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TIMETOTALTODAY_ISSET_ID, value);
	  }

	  public int getTotalScore() {
	    return this.totalScore;
	  }

	  public Statistics setTotalScore(int totalScore) {
	    this.totalScore = totalScore;
	    setTotalScoreIsSet(true);
	    return this;
	  }

	  public void unsetTotalScore() {
	    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TOTALSCORE_ISSET_ID);
	  }

	  /** Returns true if field totalScore is set (has been assigned a value) and false otherwise */
	  public boolean isSetTotalScore() {
	    return EncodingUtils.testBit(__isset_bitfield, __TOTALSCORE_ISSET_ID);
	  }

	  public void setTotalScoreIsSet(boolean value) {
	    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TOTALSCORE_ISSET_ID, value);
	  }

	  public int getWordNumLearned() {
	    return this.wordNumLearned;
	  }

	  public Statistics setWordNumLearned(int wordNumLearned) {
	    this.wordNumLearned = wordNumLearned;
	    setWordNumLearnedIsSet(true);
	    return this;
	  }

	  public void unsetWordNumLearned() {
	    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __WORDNUMLEARNED_ISSET_ID);
	  }

	  /** Returns true if field wordNumLearned is set (has been assigned a value) and false otherwise */
	  public boolean isSetWordNumLearned() {
	    return EncodingUtils.testBit(__isset_bitfield, __WORDNUMLEARNED_ISSET_ID);
	  }

	  public void setWordNumLearnedIsSet(boolean value) {
	    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __WORDNUMLEARNED_ISSET_ID, value);
	  }

	  public int getWordNumTooEasy() {
	    return this.wordNumTooEasy;
	  }

	  public Statistics setWordNumTooEasy(int wordNumTooEasy) {
	    this.wordNumTooEasy = wordNumTooEasy;
	    setWordNumTooEasyIsSet(true);
	    return this;
	  }

	  public void unsetWordNumTooEasy() {
	    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __WORDNUMTOOEASY_ISSET_ID);
	  }

	  /** Returns true if field wordNumTooEasy is set (has been assigned a value) and false otherwise */
	  public boolean isSetWordNumTooEasy() {
	    return EncodingUtils.testBit(__isset_bitfield, __WORDNUMTOOEASY_ISSET_ID);
	  }

	  public void setWordNumTooEasyIsSet(boolean value) {
	    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __WORDNUMTOOEASY_ISSET_ID, value);
	  }

	  public int getFm1() {
	    return this.fm1;
	  }

	  public Statistics setFm1(int fm1) {
	    this.fm1 = fm1;
	    setFm1IsSet(true);
	    return this;
	  }

	  public void unsetFm1() {
	    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __FM1_ISSET_ID);
	  }

	  /** Returns true if field fm1 is set (has been assigned a value) and false otherwise */
	  public boolean isSetFm1() {
	    return EncodingUtils.testBit(__isset_bitfield, __FM1_ISSET_ID);
	  }

	  public void setFm1IsSet(boolean value) {
	    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __FM1_ISSET_ID, value);
	  }

	  public int getFm2() {
	    return this.fm2;
	  }

	  public Statistics setFm2(int fm2) {
	    this.fm2 = fm2;
	    setFm2IsSet(true);
	    return this;
	  }

	  public void unsetFm2() {
	    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __FM2_ISSET_ID);
	  }

	  /** Returns true if field fm2 is set (has been assigned a value) and false otherwise */
	  public boolean isSetFm2() {
	    return EncodingUtils.testBit(__isset_bitfield, __FM2_ISSET_ID);
	  }

	  public void setFm2IsSet(boolean value) {
	    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __FM2_ISSET_ID, value);
	  }

	  public int getFm3() {
	    return this.fm3;
	  }

	  public Statistics setFm3(int fm3) {
	    this.fm3 = fm3;
	    setFm3IsSet(true);
	    return this;
	  }

	  public void unsetFm3() {
	    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __FM3_ISSET_ID);
	  }

	  /** Returns true if field fm3 is set (has been assigned a value) and false otherwise */
	  public boolean isSetFm3() {
	    return EncodingUtils.testBit(__isset_bitfield, __FM3_ISSET_ID);
	  }

	  public void setFm3IsSet(boolean value) {
	    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __FM3_ISSET_ID, value);
	  }

	  public int getFm4() {
	    return this.fm4;
	  }

	  public Statistics setFm4(int fm4) {
	    this.fm4 = fm4;
	    setFm4IsSet(true);
	    return this;
	  }

	  public void unsetFm4() {
	    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __FM4_ISSET_ID);
	  }

	  /** Returns true if field fm4 is set (has been assigned a value) and false otherwise */
	  public boolean isSetFm4() {
	    return EncodingUtils.testBit(__isset_bitfield, __FM4_ISSET_ID);
	  }

	  public void setFm4IsSet(boolean value) {
	    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __FM4_ISSET_ID, value);
	  }

	  public int getFm5() {
	    return this.fm5;
	  }

	  public Statistics setFm5(int fm5) {
	    this.fm5 = fm5;
	    setFm5IsSet(true);
	    return this;
	  }

	  public void unsetFm5() {
	    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __FM5_ISSET_ID);
	  }

	  /** Returns true if field fm5 is set (has been assigned a value) and false otherwise */
	  public boolean isSetFm5() {
	    return EncodingUtils.testBit(__isset_bitfield, __FM5_ISSET_ID);
	  }

	  public void setFm5IsSet(boolean value) {
	    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __FM5_ISSET_ID, value);
	  }

	  public int getFm6() {
	    return this.fm6;
	  }

	  public Statistics setFm6(int fm6) {
	    this.fm6 = fm6;
	    setFm6IsSet(true);
	    return this;
	  }

	  public void unsetFm6() {
	    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __FM6_ISSET_ID);
	  }

	  /** Returns true if field fm6 is set (has been assigned a value) and false otherwise */
	  public boolean isSetFm6() {
	    return EncodingUtils.testBit(__isset_bitfield, __FM6_ISSET_ID);
	  }

	  public void setFm6IsSet(boolean value) {
	    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __FM6_ISSET_ID, value);
	  }

	  /**
	   * newIncreaseNum uses bit 11, the highest position in use, leaving the top four bits of the
	   * short always zero.
	   */
	  public int getNewIncreaseNum() {
	    return this.newIncreaseNum;
	  }

	  public Statistics setNewIncreaseNum(int newIncreaseNum) {
	    this.newIncreaseNum = newIncreaseNum;
	    setNewIncreaseNumIsSet(true);
	    return this;
	  }

	  public void unsetNewIncreaseNum() {
	    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __NEWINCREASENUM_ISSET_ID);
	  }

	  /** Returns true if field newIncreaseNum is set (has been assigned a value) and false otherwise */
	  public boolean isSetNewIncreaseNum() {
	    return EncodingUtils.testBit(__isset_bitfield, __NEWINCREASENUM_ISSET_ID);
	  }

	  public void setNewIncreaseNumIsSet(boolean value) {
	    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __NEWINCREASENUM_ISSET_ID, value);
	  }

	  /**
	   * Generic setter used by reflective Thrift code. A null value unsets the field's flag
	   * without changing its stored number; any other value is unboxed with a cast, so passing a
	   * Long for an int field (or the reverse) throws ClassCastException.
	   */
	  public void setFieldValue(_Fields field, Object value) {
	    switch (field) {
	    case DATE_ID:
	      // Null means unset here, not zero; to store 0 pass Integer.valueOf(0) or
	      // Long.valueOf(0).
	      if (value == null) {
	        unsetDateId();
	      } else {
	        // The cast must be to Long for the two 64-bit fields; an Integer here would fail the
	        // cast rather than widen.
	        setDateId((Long)value);
	      }
	      break;

	    case TIME_TOTAL_TODAY:
	      if (value == null) {
	        unsetTimeTotalToday();
	      } else {
	        setTimeTotalToday((Long)value);
	      }
	      break;

	    case TOTAL_SCORE:
	      if (value == null) {
	        unsetTotalScore();
	      } else {
	        setTotalScore((Integer)value);
	      }
	      break;

	    case WORD_NUM_LEARNED:
	      if (value == null) {
	        unsetWordNumLearned();
	      } else {
	        setWordNumLearned((Integer)value);
	      }
	      break;

	    case WORD_NUM_TOO_EASY:
	      if (value == null) {
	        unsetWordNumTooEasy();
	      } else {
	        setWordNumTooEasy((Integer)value);
	      }
	      break;

	    case FM1:
	      if (value == null) {
	        unsetFm1();
	      } else {
	        setFm1((Integer)value);
	      }
	      break;

	    case FM2:
	      if (value == null) {
	        unsetFm2();
	      } else {
	        setFm2((Integer)value);
	      }
	      break;

	    case FM3:
	      if (value == null) {
	        unsetFm3();
	      } else {
	        setFm3((Integer)value);
	      }
	      break;

	    case FM4:
	      if (value == null) {
	        unsetFm4();
	      } else {
	        setFm4((Integer)value);
	      }
	      break;

	    case FM5:
	      if (value == null) {
	        unsetFm5();
	      } else {
	        setFm5((Integer)value);
	      }
	      break;

	    case FM6:
	      if (value == null) {
	        unsetFm6();
	      } else {
	        setFm6((Integer)value);
	      }
	      break;

	    case NEW_INCREASE_NUM:
	      if (value == null) {
	        unsetNewIncreaseNum();
	      } else {
	        setNewIncreaseNum((Integer)value);
	      }
	      break;

	    }
	  }

	  /**
	   * Returns the stored value boxed, whether or not the field is flagged as set, so an unset
	   * field reads back as its last value (0 if never assigned). Pair with isSet to tell the
	   * cases apart.
	   */
	  public Object getFieldValue(_Fields field) {
	    switch (field) {
	    case DATE_ID:
	      return Long.valueOf(getDateId());

	    case TIME_TOTAL_TODAY:
	      return Long.valueOf(getTimeTotalToday());

	    case TOTAL_SCORE:
	      return Integer.valueOf(getTotalScore());

	    case WORD_NUM_LEARNED:
	      return Integer.valueOf(getWordNumLearned());

	    case WORD_NUM_TOO_EASY:
	      return Integer.valueOf(getWordNumTooEasy());

	    case FM1:
	      return Integer.valueOf(getFm1());

	    case FM2:
	      return Integer.valueOf(getFm2());

	    case FM3:
	      return Integer.valueOf(getFm3());

	    case FM4:
	      return Integer.valueOf(getFm4());

	    case FM5:
	      return Integer.valueOf(getFm5());

	    case FM6:
	      return Integer.valueOf(getFm6());

	    case NEW_INCREASE_NUM:
	      return Integer.valueOf(getNewIncreaseNum());

	    }
	    // Only reachable if a new _Fields constant is added without a matching case here.
	    throw new IllegalStateException();
	  }

	  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
	  public boolean isSet(_Fields field) {
	    // A null field is rejected explicitly here, unlike getFieldValue and setFieldValue, where
	    // the switch on null throws NullPointerException.
	    if (field == null) {
	      throw new IllegalArgumentException();
	    }

	    switch (field) {
	    case DATE_ID:
	      return isSetDateId();
	    case TIME_TOTAL_TODAY:
	      return isSetTimeTotalToday();
	    case TOTAL_SCORE:
	      return isSetTotalScore();
	    case WORD_NUM_LEARNED:
	      return isSetWordNumLearned();
	    case WORD_NUM_TOO_EASY:
	      return isSetWordNumTooEasy();
	    case FM1:
	      return isSetFm1();
	    case FM2:
	      return isSetFm2();
	    case FM3:
	      return isSetFm3();
	    case FM4:
	      return isSetFm4();
	    case FM5:
	      return isSetFm5();
	    case FM6:
	      return isSetFm6();
	    case NEW_INCREASE_NUM:
	      return isSetNewIncreaseNum();
	    }
	    // Reached only if a _Fields constant lacks a case above.
	    throw new IllegalStateException();
	  }

	  /**
	   * Delegates to the typed overload for Statistics instances; any other type, or null, is
	   * unequal.
	   */
	  @Override
	  public boolean equals(Object that) {
	    if (that == null)
	      return false;
	    if (that instanceof Statistics)
	      return this.equals((Statistics)that);
	    return false;
	  }

	  /**
	   * Compares the twelve values one by one and returns false at the first difference. The
	   * presence flags are not consulted, so two objects with equal numbers are equal even if one
	   * has fields unset.
	   */
	  public boolean equals(Statistics that) {
	    if (that == null)
	      return false;

	    // Presence is fixed to true for every primitive field, so each block reduces to a plain
	    // value comparison.
	    boolean this_present_dateId = true;
	    boolean that_present_dateId = true;
	    if (this_present_dateId || that_present_dateId) {
	      if (!(this_present_dateId && that_present_dateId))
	        return false;
	      // Direct != comparison of longs and ints; no conversion happens.
	      if (this.dateId != that.dateId)
	        return false;
	    }

	    boolean this_present_timeTotalToday = true;
	    boolean that_present_timeTotalToday = true;
	    if (this_present_timeTotalToday || that_present_timeTotalToday) {
	      if (!(this_present_timeTotalToday && that_present_timeTotalToday))
	        return false;
	      if (this.timeTotalToday != that.timeTotalToday)
	        return false;
	    }

	    boolean this_present_totalScore = true;
	    boolean that_present_totalScore = true;
	    if (this_present_totalScore || that_present_totalScore) {
	      if (!(this_present_totalScore && that_present_totalScore))
	        return false;
	      if (this.totalScore != that.totalScore)
	        return false;
	    }

	    boolean this_present_wordNumLearned = true;
	    boolean that_present_wordNumLearned = true;
	    if (this_present_wordNumLearned || that_present_wordNumLearned) {
	      if (!(this_present_wordNumLearned && that_present_wordNumLearned))
	        return false;
	      if (this.wordNumLearned != that.wordNumLearned)
	        return false;
	    }

	    boolean this_present_wordNumTooEasy = true;
	    boolean that_present_wordNumTooEasy = true;
	    if (this_present_wordNumTooEasy || that_present_wordNumTooEasy) {
	      if (!(this_present_wordNumTooEasy && that_present_wordNumTooEasy))
	        return false;
	      if (this.wordNumTooEasy != that.wordNumTooEasy)
	        return false;
	    }

	    boolean this_present_fm1 = true;
	    boolean that_present_fm1 = true;
	    if (this_present_fm1 || that_present_fm1) {
	      if (!(this_present_fm1 && that_present_fm1))
	        return false;
	      if (this.fm1 != that.fm1)
	        return false;
	    }

	    boolean this_present_fm2 = true;
	    boolean that_present_fm2 = true;
	    if (this_present_fm2 || that_present_fm2) {
	      if (!(this_present_fm2 && that_present_fm2))
	        return false;
	      if (this.fm2 != that.fm2)
	        return false;
	    }

	    boolean this_present_fm3 = true;
	    boolean that_present_fm3 = true;
	    if (this_present_fm3 || that_present_fm3) {
	      if (!(this_present_fm3 && that_present_fm3))
	        return false;
	      if (this.fm3 != that.fm3)
	        return false;
	    }

	    boolean this_present_fm4 = true;
	    boolean that_present_fm4 = true;
	    if (this_present_fm4 || that_present_fm4) {
	      if (!(this_present_fm4 && that_present_fm4))
	        return false;
	      if (this.fm4 != that.fm4)
	        return false;
	    }

	    boolean this_present_fm5 = true;
	    boolean that_present_fm5 = true;
	    if (this_present_fm5 || that_present_fm5) {
	      if (!(this_present_fm5 && that_present_fm5))
	        return false;
	      if (this.fm5 != that.fm5)
	        return false;
	    }

	    boolean this_present_fm6 = true;
	    boolean that_present_fm6 = true;
	    if (this_present_fm6 || that_present_fm6) {
	      if (!(this_present_fm6 && that_present_fm6))
	        return false;
	      if (this.fm6 != that.fm6)
	        return false;
	    }

	    boolean this_present_newIncreaseNum = true;
	    boolean that_present_newIncreaseNum = true;
	    if (this_present_newIncreaseNum || that_present_newIncreaseNum) {
	      if (!(this_present_newIncreaseNum && that_present_newIncreaseNum))
	        return false;
	      if (this.newIncreaseNum != that.newIncreaseNum)
	        return false;
	    }

	    return true;
	  }

	  /**
	   * Builds a list alternating a constant true and each value in field order, then hashes the
	   * list. Because presence flags are excluded, like in equals, equal objects always produce
	   * equal hashes.
	   */
	  @Override
	  public int hashCode() {
	    List<Object> list = new ArrayList<Object>();

	    // The true entry is always added, so the list has exactly 24 elements; the primitives are
	    // autoboxed to Long or Integer, whose hashes feed List.hashCode.
	    boolean present_dateId = true;
	    list.add(present_dateId);
	    if (present_dateId)
	      list.add(dateId);

	    boolean present_timeTotalToday = true;
	    list.add(present_timeTotalToday);
	    if (present_timeTotalToday)
	      list.add(timeTotalToday);

	    boolean present_totalScore = true;
	    list.add(present_totalScore);
	    if (present_totalScore)
	      list.add(totalScore);

	    boolean present_wordNumLearned = true;
	    list.add(present_wordNumLearned);
	    if (present_wordNumLearned)
	      list.add(wordNumLearned);

	    boolean present_wordNumTooEasy = true;
	    list.add(present_wordNumTooEasy);
	    if (present_wordNumTooEasy)
	      list.add(wordNumTooEasy);

	    boolean present_fm1 = true;
	    list.add(present_fm1);
	    if (present_fm1)
	      list.add(fm1);

	    boolean present_fm2 = true;
	    list.add(present_fm2);
	    if (present_fm2)
	      list.add(fm2);

	    boolean present_fm3 = true;
	    list.add(present_fm3);
	    if (present_fm3)
	      list.add(fm3);

	    boolean present_fm4 = true;
	    list.add(present_fm4);
	    if (present_fm4)
	      list.add(fm4);

	    boolean present_fm5 = true;
	    list.add(present_fm5);
	    if (present_fm5)
	      list.add(fm5);

	    boolean present_fm6 = true;
	    list.add(present_fm6);
	    if (present_fm6)
	      list.add(fm6);

	    boolean present_newIncreaseNum = true;
	    list.add(present_newIncreaseNum);
	    if (present_newIncreaseNum)
	      list.add(newIncreaseNum);

	    // List.hashCode combines elements as 31*h + elementHash, so the order of fields affects
	    // the result.
	    return list.hashCode();
	  }

	  /**
	   * Orders by each field in id order, first by presence and then by value. This uses the
	   * presence flags, unlike equals, so two objects with equal values but different flags
	   * compare non-zero.
	   */
	  @Override
	  public int compareTo(Statistics other) {
	    // Guards against subclasses: objects of different runtime classes are ordered by class
	    // name instead of by content.
	    if (!getClass().equals(other.getClass())) {
	      return getClass().getName().compareTo(other.getClass().getName());
	    }

	    int lastComparison = 0;

	    // Boolean ordering puts false before true, so an object with dateId unset sorts before one
	    // with it set, for example returning -1 when only other has it.
	    lastComparison = Boolean.valueOf(isSetDateId()).compareTo(other.isSetDateId());
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    // Both sides agree on presence at this point; if neither is set the values are ignored and
	    // comparison moves on, even if the stored numbers differ.
	    if (isSetDateId()) {
	      lastComparison = TBaseHelper.compareTo(this.dateId, other.dateId);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetTimeTotalToday()).compareTo(other.isSetTimeTotalToday());
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetTimeTotalToday()) {
	      lastComparison = TBaseHelper.compareTo(this.timeTotalToday, other.timeTotalToday);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetTotalScore()).compareTo(other.isSetTotalScore());
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetTotalScore()) {
	      lastComparison = TBaseHelper.compareTo(this.totalScore, other.totalScore);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetWordNumLearned()).compareTo(other.isSetWordNumLearned());
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetWordNumLearned()) {
	      lastComparison = TBaseHelper.compareTo(this.wordNumLearned, other.wordNumLearned);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetWordNumTooEasy()).compareTo(other.isSetWordNumTooEasy());
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetWordNumTooEasy()) {
	      lastComparison = TBaseHelper.compareTo(this.wordNumTooEasy, other.wordNumTooEasy);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetFm1()).compareTo(other.isSetFm1());
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetFm1()) {
	      lastComparison = TBaseHelper.compareTo(this.fm1, other.fm1);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetFm2()).compareTo(other.isSetFm2());
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetFm2()) {
	      lastComparison = TBaseHelper.compareTo(this.fm2, other.fm2);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetFm3()).compareTo(other.isSetFm3());
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetFm3()) {
	      lastComparison = TBaseHelper.compareTo(this.fm3, other.fm3);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetFm4()).compareTo(other.isSetFm4());
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetFm4()) {
	      lastComparison = TBaseHelper.compareTo(this.fm4, other.fm4);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetFm5()).compareTo(other.isSetFm5());
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetFm5()) {
	      lastComparison = TBaseHelper.compareTo(this.fm5, other.fm5);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetFm6()).compareTo(other.isSetFm6());
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetFm6()) {
	      lastComparison = TBaseHelper.compareTo(this.fm6, other.fm6);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    lastComparison = Boolean.valueOf(isSetNewIncreaseNum()).compareTo(other.isSetNewIncreaseNum());
	    if (lastComparison != 0) {
	      return lastComparison;
	    }
	    if (isSetNewIncreaseNum()) {
	      lastComparison = TBaseHelper.compareTo(this.newIncreaseNum, other.newIncreaseNum);
	      if (lastComparison != 0) {
	        return lastComparison;
	      }
	    }
	    return 0;
	  }

	  /**
	   * Maps a numeric field id to its constant, returning null for ids outside 1 to 12.
	   */
	  public _Fields fieldForId(int fieldId) {
	    return _Fields.findByThriftId(fieldId);
	  }

	  /**
	   * Dispatches on the protocol's scheme class: TTupleProtocol reports TupleScheme and other
	   * protocols such as TCompactProtocol report StandardScheme. A new scheme object is made by
	   * the factory on each call.
	   */
	  public void read(TProtocol iprot) throws TException {
	    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
	  }

	  /**
	   * Same dispatch as read, so the encoding used depends solely on the protocol passed in.
	   */
	  public void write(TProtocol oprot) throws TException {
	    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
	  }

	  /**
	   * Prints every value, set or not, as name:value pairs separated by ", " inside
	   * "Statistics(...)".
	   */
	  @Override
	  public String toString() {
	    StringBuilder sb = new StringBuilder("Statistics(");
	    boolean first = true;

	    sb.append("dateId:");
	    sb.append(this.dateId);
	    first = false;
	    if (!first) sb.append(", ");
	    sb.append("timeTotalToday:");
	    sb.append(this.timeTotalToday);
	    first = false;
	    if (!first) sb.append(", ");
	    sb.append("totalScore:");
	    sb.append(this.totalScore);
	    first = false;
	    if (!first) sb.append(", ");
	    sb.append("wordNumLearned:");
	    sb.append(this.wordNumLearned);
	    first = false;
	    if (!first) sb.append(", ");
	    sb.append("wordNumTooEasy:");
	    sb.append(this.wordNumTooEasy);
	    first = false;
	    if (!first) sb.append(", ");
	    sb.append("fm1:");
	    sb.append(this.fm1);
	    first = false;
	    if (!first) sb.append(", ");
	    sb.append("fm2:");
	    sb.append(this.fm2);
	    first = false;
	    if (!first) sb.append(", ");
	    sb.append("fm3:");
	    sb.append(this.fm3);
	    first = false;
	    if (!first) sb.append(", ");
	    sb.append("fm4:");
	    sb.append(this.fm4);
	    first = false;
	    if (!first) sb.append(", ");
	    sb.append("fm5:");
	    sb.append(this.fm5);
	    first = false;
	    if (!first) sb.append(", ");
	    sb.append("fm6:");
	    sb.append(this.fm6);
	    first = false;
	    if (!first) sb.append(", ");
	    sb.append("newIncreaseNum:");
	    sb.append(this.newIncreaseNum);
	    first = false;
	    sb.append(")");
	    return sb.toString();
	  }

	  /**
	   * Contains no checks, so the scheme reads and writes never reject a struct for missing
	   * fields.
	   */
	  public void validate() {
	    // check for required fields
	  }

	  /**
	   * Java serialization hook: writes the struct with the compact protocol straight into the
	   * object stream, so the stream holds Thrift bytes rather than default field serialization.
	   * TException is wrapped because the hook may only throw IOException.
	   */
	  private void writeObject(ObjectOutputStream out) throws IOException {
	    try {
	      write(new TCompactProtocol(new TIOStreamTransport(out)));
	    } catch (TException te) {
	      throw new IOException(te);
	    }
	  }

	  /**
	   * Java deserialization hook, the counterpart of writeObject; it must read with the same
	   * compact protocol the writer used.
	   */
	  private void readObject(ObjectInputStream in) throws IOException {
	    try {
	      // Clears all presence flags first so that only fields actually present in the stream end
	      // up marked set.
	      __isset_bitfield = 0;
	      read(new TCompactProtocol(new TIOStreamTransport(in)));
	    } catch (TException te) {
	      throw new IOException(te);
	    }
	  }

	  /**
	   * Compact positional encoding for TTupleProtocol: a 12-bit presence bitset followed by the
	   * values of the set fields in id order, with no field headers. Both sides must agree on
	   * field order and types, so it is not tolerant of schema changes.
	   */
	  private static class TupleStatisticsScheme extends TupleScheme {

	    @Override
	    public void read(TProtocol prot, TBase struct) throws TException {
	      readFields(prot, (Statistics) struct);
	    }

	    @Override
	    public void write(TProtocol prot, TBase struct) throws TException {
	      writeFields(prot, (Statistics) struct);
	    }

	    /**
	     * First collects which fields are set, then writes that bitset, then writes only those
	     * values; unset fields cost nothing on the wire.
	     */
	    public void writeFields(TProtocol prot, Statistics struct) throws TException {
	      TTupleProtocol oprot = (TTupleProtocol) prot;
	      BitSet optionals = new BitSet();
	      if (struct.isSetDateId()) {
	        optionals.set(0);
	      }
	      if (struct.isSetTimeTotalToday()) {
	        optionals.set(1);
	      }
	      if (struct.isSetTotalScore()) {
	        optionals.set(2);
	      }
	      if (struct.isSetWordNumLearned()) {
	        optionals.set(3);
	      }
	      if (struct.isSetWordNumTooEasy()) {
	        optionals.set(4);
	      }
	      if (struct.isSetFm1()) {
	        optionals.set(5);
	      }
	      if (struct.isSetFm2()) {
	        optionals.set(6);
	      }
	      if (struct.isSetFm3()) {
	        optionals.set(7);
	      }
	      if (struct.isSetFm4()) {
	        optionals.set(8);
	      }
	      if (struct.isSetFm5()) {
	        optionals.set(9);
	      }
	      if (struct.isSetFm6()) {
	        optionals.set(10);
	      }
	      if (struct.isSetNewIncreaseNum()) {
	        optionals.set(11);
	      }
	      // Writes exactly 12 bits, one per field; readFields must read the same width.
	      oprot.writeBitSet(optionals, 12);
	      // Values follow in the same order as the bits. For instance, with only dateId and
	      // totalScore set the output is bits 0 and 2, then one I64 and one I32.
	      if (struct.isSetDateId()) {
	        oprot.writeI64(struct.dateId);
	      }
	      if (struct.isSetTimeTotalToday()) {
	        oprot.writeI64(struct.timeTotalToday);
	      }
	      if (struct.isSetTotalScore()) {
	        oprot.writeI32(struct.totalScore);
	      }
	      if (struct.isSetWordNumLearned()) {
	        oprot.writeI32(struct.wordNumLearned);
	      }
	      if (struct.isSetWordNumTooEasy()) {
	        oprot.writeI32(struct.wordNumTooEasy);
	      }
	      if (struct.isSetFm1()) {
	        oprot.writeI32(struct.fm1);
	      }
	      if (struct.isSetFm2()) {
	        oprot.writeI32(struct.fm2);
	      }
	      if (struct.isSetFm3()) {
	        oprot.writeI32(struct.fm3);
	      }
	      if (struct.isSetFm4()) {
	        oprot.writeI32(struct.fm4);
	      }
	      if (struct.isSetFm5()) {
	        oprot.writeI32(struct.fm5);
	      }
	      if (struct.isSetFm6()) {
	        oprot.writeI32(struct.fm6);
	      }
	      if (struct.isSetNewIncreaseNum()) {
	        oprot.writeI32(struct.newIncreaseNum);
	      }
	    }

	    /**
	     * Reads the bitset, then the values for each set bit in id order. Fields whose bit is
	     * clear are left untouched, keeping any value and flag the object already had.
	     */
	    public void readFields(TProtocol prot, Statistics struct) throws TException {
	      TTupleProtocol iprot = (TTupleProtocol) prot;
	      // The width 12 must match the width used in writeFields or the following values will be
	      // misaligned.
	      BitSet incoming = iprot.readBitSet(12);
	      // Each value is read only when its bit is set, and read in the same order as written,
	      // since the tuple stream carries no ids to resynchronise on.
	      if (incoming.get(0)) {
	        struct.dateId = iprot.readI64();
	        struct.setDateIdIsSet(true);
	      }
	      if (incoming.get(1)) {
	        struct.timeTotalToday = iprot.readI64();
	        struct.setTimeTotalTodayIsSet(true);
	      }
	      if (incoming.get(2)) {
	        struct.totalScore = iprot.readI32();
	        struct.setTotalScoreIsSet(true);
	      }
	      if (incoming.get(3)) {
	        struct.wordNumLearned = iprot.readI32();
	        struct.setWordNumLearnedIsSet(true);
	      }
	      if (incoming.get(4)) {
	        struct.wordNumTooEasy = iprot.readI32();
	        struct.setWordNumTooEasyIsSet(true);
	      }
	      if (incoming.get(5)) {
	        struct.fm1 = iprot.readI32();
	        struct.setFm1IsSet(true);
	      }
	      if (incoming.get(6)) {
	        struct.fm2 = iprot.readI32();
	        struct.setFm2IsSet(true);
	      }
	      if (incoming.get(7)) {
	        struct.fm3 = iprot.readI32();
	        struct.setFm3IsSet(true);
	      }
	      if (incoming.get(8)) {
	        struct.fm4 = iprot.readI32();
	        struct.setFm4IsSet(true);
	      }
	      if (incoming.get(9)) {
	        struct.fm5 = iprot.readI32();
	        struct.setFm5IsSet(true);
	      }
	      if (incoming.get(10)) {
	        struct.fm6 = iprot.readI32();
	        struct.setFm6IsSet(true);
	      }
	      if (incoming.get(11)) {
	        struct.newIncreaseNum = iprot.readI32();
	        struct.setNewIncreaseNumIsSet(true);
	      }
	    }
	  }

	  /**
	   * Supplies a fresh TupleStatisticsScheme each time a tuple protocol reads or writes a
	   * Statistics.
	   */
	  private static class TupleSchemeFactory implements SchemeFactory {
	    @Override
	    public IScheme getScheme() {
	      return createScheme();
	    }

	    public TupleStatisticsScheme createScheme() {
	      return new TupleStatisticsScheme();
	    }
	  }

	  /**
	   * Tagged encoding used by protocols such as binary, compact and JSON: each field is written
	   * with its id and type, so readers can skip fields they do not know.
	   */
	  private static class StandardStatisticsScheme extends StandardScheme {

	    @Override
	    public void read(TProtocol iprot, TBase struct) throws TException {
	      read(iprot, (Statistics) struct);
	    }

	    @Override
	    public void write(TProtocol oprot, TBase struct) throws TException {
	      write(oprot, (Statistics) struct);
	    }

	    /**
	     * Reads field headers until STOP, storing each recognised field and setting its flag.
	     * Fields missing from the input keep their previous value and flag, and validate runs once
	     * the struct end is read.
	     */
	    public void read(TProtocol iprot, Statistics struct) throws TException {
	      TField schemeField;
	      iprot.readStructBegin();
	      while (true)
	      {
	        schemeField = iprot.readFieldBegin();
	        // A STOP header marks the end of the struct; it is the only way out of the loop.
	        if (schemeField.type == TType.STOP) { 
	          break;
	        }
	        // Dispatches on the field id from the wire; each case also checks the wire type, so an
	        // id with an unexpected type is skipped instead of misread.
	        switch (schemeField.id) {
	          case 1:
	            if (schemeField.type == TType.I64) {
	              struct.dateId = iprot.readI64();
	              struct.setDateIdIsSet(true);
	            } else { 
	              // Skipping consumes the field's bytes so the next header is read from the right
	              // position.
	              TProtocolUtil.skip(iprot, schemeField.type);
	            }
	            break;
	          case 2:
	            if (schemeField.type == TType.I64) {
	              struct.timeTotalToday = iprot.readI64();
	              struct.setTimeTotalTodayIsSet(true);
	            } else { 
	              TProtocolUtil.skip(iprot, schemeField.type);
	            }
	            break;
	          case 3:
	            if (schemeField.type == TType.I32) {
	              struct.totalScore = iprot.readI32();
	              struct.setTotalScoreIsSet(true);
	            } else { 
	              TProtocolUtil.skip(iprot, schemeField.type);
	            }
	            break;
	          case 4:
	            if (schemeField.type == TType.I32) {
	              struct.wordNumLearned = iprot.readI32();
	              struct.setWordNumLearnedIsSet(true);
	            } else { 
	              TProtocolUtil.skip(iprot, schemeField.type);
	            }
	            break;
	          case 5:
	            if (schemeField.type == TType.I32) {
	              struct.wordNumTooEasy = iprot.readI32();
	              struct.setWordNumTooEasyIsSet(true);
	            } else { 
	              TProtocolUtil.skip(iprot, schemeField.type);
	            }
	            break;
	          case 6:
	            if (schemeField.type == TType.I32) {
	              struct.fm1 = iprot.readI32();
	              struct.setFm1IsSet(true);
	            } else { 
	              TProtocolUtil.skip(iprot, schemeField.type);
	            }
	            break;
	          case 7:
	            if (schemeField.type == TType.I32) {
	              struct.fm2 = iprot.readI32();
	              struct.setFm2IsSet(true);
	            } else { 
	              TProtocolUtil.skip(iprot, schemeField.type);
	            }
	            break;
	          case 8:
	            if (schemeField.type == TType.I32) {
	              struct.fm3 = iprot.readI32();
	              struct.setFm3IsSet(true);
	            } else { 
	              TProtocolUtil.skip(iprot, schemeField.type);
	            }
	            break;
	          case 9:
	            if (schemeField.type == TType.I32) {
	              struct.fm4 = iprot.readI32();
	              struct.setFm4IsSet(true);
	            } else { 
	              TProtocolUtil.skip(iprot, schemeField.type);
	            }
	            break;
	          case 10:
	            if (schemeField.type == TType.I32) {
	              struct.fm5 = iprot.readI32();
	              struct.setFm5IsSet(true);
	            } else { 
	              TProtocolUtil.skip(iprot, schemeField.type);
	            }
	            break;
	          case 11:
	            if (schemeField.type == TType.I32) {
	              struct.fm6 = iprot.readI32();
	              struct.setFm6IsSet(true);
	            } else { 
	              TProtocolUtil.skip(iprot, schemeField.type);
	            }
	            break;
	          case 12:
	            if (schemeField.type == TType.I32) {
	              struct.newIncreaseNum = iprot.readI32();
	              struct.setNewIncreaseNumIsSet(true);
	            } else { 
	              TProtocolUtil.skip(iprot, schemeField.type);
	            }
	            break;
	          // Ids outside 1 to 12 are skipped, which lets this reader accept data carrying extra
	          // fields.
	          default:
	            TProtocolUtil.skip(iprot, schemeField.type);
	        }
	        iprot.readFieldEnd();
	      }
	      iprot.readStructEnd();
	      // Runs after the whole struct has been consumed, so a failing check would not leave the
	      // stream mid-struct.
	      struct.validate();
	    }

	    /**
	     * Writes all twelve fields unconditionally, including unset ones with their stored value,
	     * so a round trip through this scheme returns an object with every flag set.
	     */
	    public void write(TProtocol oprot, Statistics struct) throws TException {
	      struct.validate();

	      // The write order here is field id order; readers do not depend on it because every
	      // field carries its id.
	      oprot.writeStructBegin(STRUCT_DESC);
	      oprot.writeFieldBegin(DATE_ID_FIELD_DESC);
	      oprot.writeI64(struct.dateId);
	      oprot.writeFieldEnd();
	      oprot.writeFieldBegin(TIME_TOTAL_TODAY_FIELD_DESC);
	      oprot.writeI64(struct.timeTotalToday);
	      oprot.writeFieldEnd();
	      oprot.writeFieldBegin(TOTAL_SCORE_FIELD_DESC);
	      oprot.writeI32(struct.totalScore);
	      oprot.writeFieldEnd();
	      oprot.writeFieldBegin(WORD_NUM_LEARNED_FIELD_DESC);
	      oprot.writeI32(struct.wordNumLearned);
	      oprot.writeFieldEnd();
	      oprot.writeFieldBegin(WORD_NUM_TOO_EASY_FIELD_DESC);
	      oprot.writeI32(struct.wordNumTooEasy);
	      oprot.writeFieldEnd();
	      oprot.writeFieldBegin(FM1_FIELD_DESC);
	      oprot.writeI32(struct.fm1);
	      oprot.writeFieldEnd();
	      oprot.writeFieldBegin(FM2_FIELD_DESC);
	      oprot.writeI32(struct.fm2);
	      oprot.writeFieldEnd();
	      oprot.writeFieldBegin(FM3_FIELD_DESC);
	      oprot.writeI32(struct.fm3);
	      oprot.writeFieldEnd();
	      oprot.writeFieldBegin(FM4_FIELD_DESC);
	      oprot.writeI32(struct.fm4);
	      oprot.writeFieldEnd();
	      oprot.writeFieldBegin(FM5_FIELD_DESC);
	      oprot.writeI32(struct.fm5);
	      oprot.writeFieldEnd();
	      oprot.writeFieldBegin(FM6_FIELD_DESC);
	      oprot.writeI32(struct.fm6);
	      oprot.writeFieldEnd();
	      oprot.writeFieldBegin(NEW_INCREASE_NUM_FIELD_DESC);
	      oprot.writeI32(struct.newIncreaseNum);
	      oprot.writeFieldEnd();
	      // The stop marker is what ends the reader's loop; without it the reader would consume
	      // following data as fields.
	      oprot.writeFieldStop();
	      oprot.writeStructEnd();
	    }

	  }

	  /**
	   * Supplies a fresh StandardStatisticsScheme for each read or write on standard-scheme
	   * protocols.
	   */
	  private static class StandardSchemeFactory implements SchemeFactory {
	    @Override
	    public IScheme getScheme() {
	      return createScheme();
	    }

	    public StandardStatisticsScheme createScheme() {
	      return new StandardStatisticsScheme();
	    }
	  }
	  
	  /**
	   * Registry used by read and write, keyed by the scheme class a protocol reports. It is
	   * filled once in the static block below and only read afterwards.
	   */
	  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
	  
	  static {
	    // Only these two scheme classes are registered, so read and write support exactly the
	    // standard and tuple encodings.
	    schemes.put(StandardScheme.class, new StandardSchemeFactory());
	    schemes.put(TupleScheme.class, new TupleSchemeFactory());
	  }

	  
	  /**
	   * One constant per field, carrying the Thrift field id and the field name used on the wire
	   * and in metadata; the ids must match the TField descriptors above.
	   */
	  public enum _Fields implements TFieldIdEnum {
		    
		    DATE_ID((short)1, "dateId"),
		    TIME_TOTAL_TODAY((short)2, "timeTotalToday"),
		    TOTAL_SCORE((short)3, "totalScore"),
		    WORD_NUM_LEARNED((short)4, "wordNumLearned"),
		    WORD_NUM_TOO_EASY((short)5, "wordNumTooEasy"),
		    FM1((short)6, "fm1"),
		    FM2((short)7, "fm2"),
		    FM3((short)8, "fm3"),
		    FM4((short)9, "fm4"),
		    FM5((short)10, "fm5"),
		    FM6((short)11, "fm6"),
		    NEW_INCREASE_NUM((short)12, "newIncreaseNum");

		    /**
		     * Name-to-constant index filled once in the static block, backing findByName.
		     */
		    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

		    static {
		      for (_Fields field : EnumSet.allOf(_Fields.class)) {
		        byName.put(field.getFieldName(), field);
		      }
		    }

		    /**
		     * Resolves a wire field id to a constant with a switch; id 0, negative ids and ids
		     * above 12 return null.
		     */
		    public static _Fields findByThriftId(int fieldId) {
		      switch(fieldId) {
		        case 1: // DATE_ID
		          return DATE_ID;
		        case 2: // TIME_TOTAL_TODAY
		          return TIME_TOTAL_TODAY;
		        case 3: // TOTAL_SCORE
		          return TOTAL_SCORE;
		        case 4: // WORD_NUM_LEARNED
		          return WORD_NUM_LEARNED;
		        case 5: // WORD_NUM_TOO_EASY
		          return WORD_NUM_TOO_EASY;
		        case 6: // FM1
		          return FM1;
		        case 7: // FM2
		          return FM2;
		        case 8: // FM3
		          return FM3;
		        case 9: // FM4
		          return FM4;
		        case 10: // FM5
		          return FM5;
		        case 11: // FM6
		          return FM6;
		        case 12: // NEW_INCREASE_NUM
		          return NEW_INCREASE_NUM;
		        default:
		          // Null signals an unknown id to callers such as fieldForId rather than an error.
		          return null;
		      }
		    }

		    /**
		     * Strict variant: an unknown id such as 13 throws IllegalArgumentException with the
		     * message "Field 13 doesn't exist!".
		     */
		    public static _Fields findByThriftIdOrThrow(int fieldId) {
		      _Fields fields = findByThriftId(fieldId);
		      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
		      return fields;
		    }

		    /**
		     * Exact, case-sensitive lookup by field name, for example "fm1"; unknown names, and
		     * null, return null.
		     */
		    public static _Fields findByName(String name) {
		      return byName.get(name);
		    }

		    /**
		     * Fixed per constant at construction and never changed.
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
	  
	  
}
