/**
 * Shared boxed code constants plus the accessors that implementing types supply; callers compare
 * against these objects, so each field is created once when the interface is initialized.
 */
public interface CodeConstants 
{
	/**
	 * Upper bound of the implementor's code range; paired with getMinValue.
	 */
	short getMaxValue();

	short getMinValue();

	/**
	 * Rows of the implementor's lookup table; each row is an Object array whose layout is decided
	 * by the implementor.
	 */
	Object[][] getTable();

	/**
	 * May return null, as the return type is boxed; OpenSearchAction returns SHORT_CODE_130.
	 */
	Short getIconId();

	/**
	 * Every field below uses new Short or new Byte, so each constant is a distinct object; compare
	 * with equals or the unboxed value, never with ==, against values boxed elsewhere.
	 */
	public static final Short SHORT_CODE_0= new Short((short)0);
	public static final Short SHORT_CODE_1= new Short((short)1);
	public static final Short SHORT_CODE_2= new Short((short)2);
	public static final Short SHORT_CODE_3= new Short((short)3);
	public static final Short SHORT_CODE_4= new Short((short)4);
	public static final Short SHORT_CODE_5= new Short((short)5);
	public static final Short SHORT_CODE_6= new Short((short)6);
	public static final Short SHORT_CODE_7= new Short((short)7);
	public static final Short SHORT_CODE_8= new Short((short)8);
	/**
	 * Codes without their own field (9, 31, 32, 36 and so on) are only built as unused locals
	 * inside the init helpers; no field exposes them.
	 */
	public static final Short SHORT_CODE_10= new Short((short)10);
	public static final Short SHORT_CODE_11= new Short((short)11);
	public static final Short SHORT_CODE_12= new Short((short)12);
	public static final Short SHORT_CODE_13= new Short((short)13);
	public static final Short SHORT_CODE_14= new Short((short)14);
	public static final Short SHORT_CODE_15= new Short((short)15);
	public static final Short SHORT_CODE_16= new Short((short)16);
	public static final Short SHORT_CODE_17= new Short((short)17);
	public static final Short SHORT_CODE_18= new Short((short)18);
	public static final Short SHORT_CODE_19= new Short((short)19);
	public static final Short SHORT_CODE_20= new Short((short)20);
	public static final Short SHORT_CODE_21= new Short((short)21);
	public static final Short SHORT_CODE_22= new Short((short)22);
	public static final Short SHORT_CODE_23= new Short((short)23);
	public static final Short SHORT_CODE_24= new Short((short)24);
	public static final Short SHORT_CODE_25= new Short((short)25);
	public static final Short SHORT_CODE_26= new Short((short)26);
	public static final Short SHORT_CODE_27= new Short((short)27);
	public static final Short SHORT_CODE_28= new Short((short)28);
	public static final Short SHORT_CODE_29= new Short((short)29);
	public static final Short SHORT_CODE_30= new Short((short)30);
	/**
	 * Values 31 and 32 have no field; SHORT_CODE_33 jumps from SHORT_CODE_30.
	 */
	public static final Short SHORT_CODE_33= new Short((short)33);
	public static final Short SHORT_CODE_34= new Short((short)34);
	public static final Short SHORT_CODE_35= new Short((short)35);
	public static final Short SHORT_CODE_37= new Short((short)37);
	public static final Short SHORT_CODE_38= new Short((short)38);
	public static final Short SHORT_CODE_39= new Short((short)39);
	public static final Short SHORT_CODE_40= new Short((short)40);
	public static final Short SHORT_CODE_42= new Short((short)42);
	public static final Short SHORT_CODE_43= new Short((short)43);
	public static final Short SHORT_CODE_45= new Short((short)45);
	public static final Short SHORT_CODE_46= new Short((short)46);
	public static final Short SHORT_CODE_47= new Short((short)47);
	public static final Short SHORT_CODE_48= new Short((short)48);
	public static final Short SHORT_CODE_49= new Short((short)49);
	public static final Short SHORT_CODE_51= new Short((short)51);
	public static final Short SHORT_CODE_52= new Short((short)52);
	public static final Short SHORT_CODE_54= new Short((short)54);
	public static final Short SHORT_CODE_56= new Short((short)56);
	public static final Short SHORT_CODE_57= new Short((short)57);
	public static final Short SHORT_CODE_58= new Short((short)58);
	/**
	 * The largest gap in the short series: 59 through 90 have no field, and initShortCode91
	 * creates them only as discarded locals.
	 */
	public static final Short SHORT_CODE_91= new Short((short)91);
	public static final Short SHORT_CODE_92= new Short((short)92);
	public static final Short SHORT_CODE_93= new Short((short)93);
	public static final Short SHORT_CODE_94= new Short((short)94);
	public static final Short SHORT_CODE_95= new Short((short)95);
	public static final Short SHORT_CODE_96= new Short((short)96);
	public static final Short SHORT_CODE_99= new Short((short)99);
	public static final Short SHORT_CODE_100= new Short((short)100);
	public static final Short SHORT_CODE_102= new Short((short)102);
	public static final Short SHORT_CODE_104= new Short((short)104);
	public static final Short SHORT_CODE_105= new Short((short)105);
	public static final Short SHORT_CODE_106= new Short((short)106);
	public static final Short SHORT_CODE_107= new Short((short)107);
	public static final Short SHORT_CODE_110= new Short((short)110);
	public static final Short SHORT_CODE_111= new Short((short)111);
	public static final Short SHORT_CODE_112= new Short((short)112);
	public static final Short SHORT_CODE_113= new Short((short)113);
	public static final Short SHORT_CODE_114= new Short((short)114);
	public static final Short SHORT_CODE_115= new Short((short)115);
	public static final Short SHORT_CODE_117= new Short((short)117);
	public static final Short SHORT_CODE_119= new Short((short)119);
	public static final Short SHORT_CODE_127= new Short((short)127);
	public static final Short SHORT_CODE_130= new Short((short)130);
	public static final Short SHORT_CODE_131= new Short((short)131);
	public static final Short SHORT_CODE_132= new Short((short)132);
	public static final Short SHORT_CODE_133= new Short((short)133);
	public static final Short SHORT_CODE_134= new Short((short)134);
	public static final Short SHORT_CODE_135= new Short((short)135);
	public static final Short SHORT_CODE_136= new Short((short)136);
	public static final Short SHORT_CODE_137= new Short((short)137);
	public static final Short SHORT_CODE_138= new Short((short)138);
	public static final Short SHORT_CODE_139= new Short((short)139);
	/**
	 * The Byte series starts at 4; codes 0 to 3 are built only inside initByteCode4, which also
	 * creates a Short of 140 that is then dropped.
	 */
	public static final Byte BYTE_CODE_4= new Byte((byte)4);
	public static final Byte BYTE_CODE_5= new Byte((byte)5);
	public static final Byte BYTE_CODE_6= new Byte((byte)6);
	public static final Byte BYTE_CODE_12= new Byte((byte)12);
	public static final Byte BYTE_CODE_13= new Byte((byte)13);
	public static final Byte BYTE_CODE_14= new Byte((byte)14);
	public static final Byte BYTE_CODE_15= new Byte((byte)15);
	public static final Byte BYTE_CODE_17= new Byte((byte)17);
	public static final Byte BYTE_CODE_18= new Byte((byte)18);
	public static final Byte BYTE_CODE_22= new Byte((byte)22);
	public static final Byte BYTE_CODE_23= new Byte((byte)23);
	public static final Byte BYTE_CODE_24= new Byte((byte)24);
	public static final Byte BYTE_CODE_28= new Byte((byte)28);
	public static final Byte BYTE_CODE_29= new Byte((byte)29);
	public static final Byte BYTE_CODE_30= new Byte((byte)30);
	public static final Byte BYTE_CODE_32= new Byte((byte)32);
	public static final Byte BYTE_CODE_36= new Byte((byte)36);
	public static final Byte BYTE_CODE_37= new Byte((byte)37);
	public static final Byte BYTE_CODE_38= new Byte((byte)38);
	public static final Byte BYTE_CODE_39= new Byte((byte)39);
	public static final Byte BYTE_CODE_41= new Byte((byte)41);
	public static final Byte BYTE_CODE_42= new Byte((byte)42);
	public static final Byte BYTE_CODE_43= new Byte((byte)43);
	public static final Byte BYTE_CODE_45= new Byte((byte)45);
	public static final Byte BYTE_CODE_46= new Byte((byte)46);
	public static final Byte BYTE_CODE_47= new Byte((byte)47);
	public static final Byte BYTE_CODE_49= new Byte((byte)49);
	public static final Byte BYTE_CODE_50= new Byte((byte)50);
	public static final Byte BYTE_CODE_54= new Byte((byte)54);
	public static final Byte BYTE_CODE_55= new Byte((byte)55);
	public static final Byte BYTE_CODE_56= new Byte((byte)56);
	public static final Byte BYTE_CODE_59= new Byte((byte)59);
	public static final Byte BYTE_CODE_60= new Byte((byte)60);
	public static final Byte BYTE_CODE_61= new Byte((byte)61);
	public static final Byte BYTE_CODE_62= new Byte((byte)62);
	public static final Byte BYTE_CODE_63= new Byte((byte)63);
	public static final Byte BYTE_CODE_64= new Byte((byte)64);
	public static final Byte BYTE_CODE_65= new Byte((byte)65);
	public static final Byte BYTE_CODE_66= new Byte((byte)66);
	public static final Byte BYTE_CODE_68= new Byte((byte)68);
	public static final Byte BYTE_CODE_69= new Byte((byte)69);
	public static final Byte BYTE_CODE_70= new Byte((byte)70);
	public static final Byte BYTE_CODE_75= new Byte((byte)75);
	public static final Byte BYTE_CODE_76= new Byte((byte)76);
    public static final Byte BYTE_CODE_78= new Byte((byte)78);
    public static final Byte BYTE_CODE_79= new Byte((byte)79);
    /** Request codes and parameter keys of the list records (ProfileRecord, IntegerRecord, StringRecord, ProtocolDefaults, SavedMenuState, TimestampedRecord). */
    public static final Short PROFILE_RECORD= new Short((short)60);
    public static final Byte PROFILE= new Byte((byte)80);
    public static final Short INTEGER_RECORD= new Short((short)61);
    public static final Byte INTEGER_PARAM= new Byte((byte)81);
    public static final Short STRING_RECORD= new Short((short)62);
    public static final Byte STRING_PARAM= new Byte((byte)82);
    public static final Short DEFAULTS_KEY= new Short((short)63);
    public static final Byte DEFAULTS_ENTRY= new Byte((byte)83);
    public static final Byte MENU_STATE_PARAM= new Byte((byte)84);
    public static final Byte KEY= new Byte((byte)85);
    public static final Byte VALUE= new Byte((byte)86);
    /** Log entry detail keys for the memory figures (LogBuffer.memoryStatsEnabled). */
    public static final Byte MEMORY_FREE= new Byte((byte)87);
    public static final Byte MEMORY_TOTAL= new Byte((byte)88);
    /** Result codes of the account and subscription tasks. */
    public static final Short REGISTRATION= new Short((short)64);
    public static final Short JOIN= new Short((short)65);
    public static final Short LOADER= new Short((short)66);
    public static final Short SUBSCRIPTION= new Short((short)67);
    public static final Short SUBSCRIPTION_START= new Short((short)68);
    public static final Short SUBSCRIPTION_END= new Short((short)69);
    public static final Short SYNC_CODE= new Short((short)70);
    /** Icon keys of the login command: logged in, not registered. */
    public static final Short LOGIN= new Short((short)71);
    public static final Short REGISTER= new Short((short)72);
    /** Result code of the audio login task. */
    public static final Short AUDIO_LOGIN= new Short((short)73);
    /** Icon key of the info action. */
    public static final Short INFO= new Short((short)74);
    /** Queue player codes: queue error, restart failure, playback error, prefetch failure, download not started. */
    public static final Short D= new Short((short)75);
    public static final Short F= new Short((short)76);
    public static final Short H= new Short((short)77);
    public static final Short I= new Short((short)78);
    public static final Short Y= new Short((short)79);
    /** Code of the now-playing list screen. */
    public static final Short PLAYER_SCREEN= new Short((short)80);
    /** Message form mode: send to a phone number. */
    public static final Byte BYTE_CODE_119= new Byte((byte)119);
    /** Screen and task codes. */
    public static final Short CHART_MENU_CODE= new Short((short)81);
    public static final Short SYNC_SUBSCRIPTION_CODE= new Short((short)82);
    public static final Short COMPOSE_HEADERS_CODE= new Short((short)83);
    public static final Short IMAGE_CODE= new Short((short)84);
    public static final Short PICKER_DEFAULT_CODE= new Short((short)85);
    public static final Short SETTINGS_CODE= new Short((short)86);
    /** Server error code after which the request may be retried. */
    public static final Short RETRYABLE_ERROR= new Short((short)87);
    /** Log entry detail keys: title of the screen shown, code of the command run. */
    public static final Byte SCREEN_TITLE_KEY= new Byte((byte)89);
    public static final Byte COMMAND_CODE_KEY= new Byte((byte)90);
    /** Screen codes (about, queue tab) and catalogue request codes (browse, offers, context entry). */
    public static final Short ABOUT_SCREEN= new Short((short)88);
    public static final Short MAIN_SCREEN= new Short((short)89);
    public static final Short BROWSE_REQUEST= new Short((short)90);
    public static final Short LINK_PRIMARY= new Short((short)97);
    public static final Short LINK_SECONDARY= new Short((short)98);
    public static final Short CONTEXT_ENTRY= new Short((short)101);
    /** Parameter keys of the path elements and of the source record of a catalogue request. */
    public static final Byte PATH_PARAM= new Byte((byte)91);
    public static final Byte SOURCE_PARAM= new Byte((byte)92);

    /**
     * Each helper returns the value in its name; the locals it creates beforehand are never read
     * or returned, so removing them changes no field value.
     */
    static Short initShortCode10() {
    	Short s= new Short((short)9);
    	return new Short((short)10);
    }
    static Short initShortCode33() {
    	Short s= new Short((short)31);
    	Short s1= new Short((short)32);
    	return new Short((short)33);
    }
    static Short initShortCode37() {
    	Short s= new Short((short)36);
    	return new Short((short)37);
    }
    static Short initShortCode42() {
    	Short s= new Short((short)41);
    	return new Short((short)42);
    }
    static Short initShortCode45() {
    	Short s= new Short((short)44);
    	return new Short((short)45);
    }
    static Short initShortCode51() {
    	Short s= new Short((short)50);
    	return new Short((short)51);
    }
    static Short initShortCode54() {
    	Short s= new Short((short)53);
    	return new Short((short)54);
    }
    static Short initShortCode56() {
    	Short s= new Short((short)55);
    	return new Short((short)56);
    }
    /**
     * Returns 91; the 32 Shorts from 59 to 90 created here are discarded.
     */
    static Short initShortCode91() {
    	Short s= new Short((short)59);
    	Short s1= new Short((short)60);
    	Short s2= new Short((short)61);
    	Short s3= new Short((short)62);
    	Short s4= new Short((short)63);
    	Short s5= new Short((short)64);
    	Short s6= new Short((short)65);
    	Short s7= new Short((short)66);
    	Short s8= new Short((short)67);
    	Short s9= new Short((short)68);
    	Short s10= new Short((short)69);
    	Short s11= new Short((short)70);
    	Short s12= new Short((short)71);
    	Short s13= new Short((short)72);
    	Short s14= new Short((short)73);
    	Short s15= new Short((short)74);
    	Short s16= new Short((short)75);
    	Short s17= new Short((short)76);
    	Short s18= new Short((short)77);
    	Short s19= new Short((short)78);
    	Short s20= new Short((short)79);
    	Short s21= new Short((short)80);
    	Short s22= new Short((short)81);
    	Short s23= new Short((short)82);
    	Short s24= new Short((short)83);
    	Short s25= new Short((short)84);
    	Short s26= new Short((short)85);
    	Short s27= new Short((short)86);
    	Short s28= new Short((short)87);
    	Short s29= new Short((short)88);
    	Short s30= new Short((short)89);
    	Short s31= new Short((short)90);
    	return new Short((short)91);
    }
    static Short initShortCode99() {
    	Short s= new Short((short)97);
    	Short s1= new Short((short)98);
    	return new Short((short)99);
    }
    static Short initShortCode102() {
    	Short s= new Short((short)101);
    	return new Short((short)102);
    }
    static Short initShortCode104() {
    	Short s= new Short((short)103);
    	return new Short((short)104);
    }
    static Short initShortCode110() {
    	Short s= new Short((short)108);
    	Short s1= new Short((short)109);
    	return new Short((short)110);
    }
    static Short initShortCode117() {
    	Short s= new Short((short)116);
    	return new Short((short)117);
    }
    static Short initShortCode119() {
    	Short s= new Short((short)118);
    	return new Short((short)119);
    }
    /**
     * Returns 127; Shorts 120 to 126 are discarded.
     */
    static Short initShortCode127() {
    	Short s= new Short((short)120);
    	Short s1= new Short((short)121);
    	Short s2= new Short((short)122);
    	Short s3= new Short((short)123);
    	Short s4= new Short((short)124);
    	Short s5= new Short((short)125);
    	Short s6= new Short((short)126);
    	return new Short((short)127);
    }
    static Short initShortCode130() {
    	Short s= new Short((short)128);
    	Short s1= new Short((short)129);
    	return new Short((short)130);
    }
    /**
     * Returns a Byte of 4; the Short of 140 and the Bytes 0 to 3 are discarded.
     */
    static Byte initByteCode4() {
    	Short s= new Short((short)140);
    	Byte b= new Byte((byte)0);
    	Byte b1= new Byte((byte)1);
    	Byte b2= new Byte((byte)2);
    	Byte b3= new Byte((byte)3);
    	return new Byte((byte)4);
    }
    /**
     * Returns 12; Bytes 7 to 11 are discarded.
     */
    static Byte initByteCode12() {
    	Byte b= new Byte((byte)7);
    	Byte b1= new Byte((byte)8);
    	Byte b2= new Byte((byte)9);
    	Byte b3= new Byte((byte)10);
    	Byte b4= new Byte((byte)11);
    	return new Byte((byte)12);
    }
    static Byte initByteCode17() {
    	Byte b= new Byte((byte)16);
    	return new Byte((byte)17);
    }
    static Byte initByteCode22() {
    	Byte b= new Byte((byte)19);
    	Byte b1= new Byte((byte)20);
    	Byte b2= new Byte((byte)21);
    	return new Byte((byte)22);
    }
    static Byte initByteCode28() {
    	Byte b= new Byte((byte)25);
    	Byte b1= new Byte((byte)26);
    	Byte b2= new Byte((byte)27);
    	return new Byte((byte)28);
    }
    static Byte initByteCode32() {
    	Byte b= new Byte((byte)31);
    	return new Byte((byte)32);
    }
    static Byte initByteCode36() {
    	Byte b= new Byte((byte)33);
    	Byte b1= new Byte((byte)34);
    	Byte b2= new Byte((byte)35);
    	return new Byte((byte)36);
    }
    static Byte initByteCode41() {
    	Byte b= new Byte((byte)40);
    	return new Byte((byte)41);
    }
    static Byte initByteCode45() {
    	Byte b= new Byte((byte)44);
    	return new Byte((byte)45);
    }
    static Byte initByteCode49() {
    	Byte b= new Byte((byte)48);
    	return new Byte((byte)49);
    }
    static Byte initByteCode54() {
    	Byte b= new Byte((byte)51);
    	Byte b1= new Byte((byte)52);
    	Byte b2= new Byte((byte)53);
    	return new Byte((byte)54);
    }
    static Byte initByteCode59() {
    	Byte b= new Byte((byte)57);
    	Byte b1= new Byte((byte)58);
    	return new Byte((byte)59);
    }
    static Byte initByteCode68() {
    	Byte b= new Byte((byte)67);
    	return new Byte((byte)68);
    }
    /**
     * Returns 75; Bytes 71 to 74 are discarded.
     */
    static Byte initByteCode75() {
    	Byte b= new Byte((byte)71);
    	Byte b1= new Byte((byte)72);
    	Byte b2= new Byte((byte)73);
    	Byte b3= new Byte((byte)74);
    	return new Byte((byte)75);
    }
    static Byte initByteCode78() {
    	Byte b= new Byte((byte)77);
    	return new Byte((byte)78);
    }
}
