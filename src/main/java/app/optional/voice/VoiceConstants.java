/*
 * Shared string keys and int codes for the voice features, grouped by the comment above each
 * block. The string keys name settings such as addresses, URIs, paths and flags. Every member is a
 * static final constant initialized with a literal, so Java inlines the values into calling code,
 * and changing one means recompiling its users.
 */
package app.optional.voice;

public class VoiceConstants {
    // engine
    public static final String ENGINE_NAME = "engine_name";

    // capt
    public static final String CAPT = "capt";

    /**
     * Keys for the capt service's cluster, address and URI settings; the asr, fulllink and tts
     * blocks below follow the same pattern.
     */
    public static final String CAPT_CLUSTER = "capt_cluster";
    public static final String CAPT_ADDRESS = "capt_address";
    public static final String CAPT_URI = "capt_uri";

    /**
     * A key for a core-type setting, followed by the capt block's 4000-range codes. These are
     * listed out of numeric order, with 4000 and 4001 placed after 4031.
     */
    public static final String CAPT_CORE_TYPE = "capt_core_type";
    public static final int CODE_4002 = 4002;
    public static final int CODE_4003 = 4003;
    public static final int CODE_4004 = 4004;
    public static final int CODE_4010 = 4010;
    public static final int CODE_4011 = 4011;
    public static final int CODE_4020 = 4020;
    public static final int CODE_4021 = 4021;
    public static final int CODE_4022 = 4022;
    public static final int CODE_4030 = 4030;
    public static final int CODE_4031 = 4031;
    public static final int CODE_4000 = 4000;
    public static final int CODE_4001 = 4001;
    public static final int CODE_4070 = 4070;

    /**
     * The 4040, 4050 and 4060 sets each hold three consecutive codes ending in 0, 1 and 2.
     */
    public static final int CODE_4040 = 4040;
    public static final int CODE_4041 = 4041;
    public static final int CODE_4042 = 4042;


    public static final int CODE_4050 = 4050;
    public static final int CODE_4051 = 4051;
    public static final int CODE_4052 = 4052;


    public static final int CODE_4060 = 4060;
    public static final int CODE_4061 = 4061;
    public static final int CODE_4062 = 4062;

    public static final String EN_SENT_SCORE = "en.sent.score";
    public static final String EN_WORD_SCORE = "en.word.score";
    public static final String CAPT_REF_TEXT = "capt_ref_text";
    public static final String CAPT_REC_PATH = "capt_rec_path";

    // asr
    public static final String ASR = "asr";
    public static final String ASR_CLUSTER = "asr_cluster";
    public static final String ASR_ADDRESS = "asr_address";
    public static final String ASR_URI = "asr_uri";
    public static final String ASR_AUTO_STOP = "asr_auto_stop";
    public static final String ASR_REC_PATH = "asr_rec_path";
    public static final String ASR_SHOW_PUNCTUATION = "asr_show_punctuation";
    /**
     * The asr codes fall in the 1010 to 1099 and 3000 to 3099 ranges, and none of them repeats
     * another constant's value.
     */
    public static final int CODE_1010 = 1010;
    public static final int CODE_1011 = 1011;
    public static final int CODE_1012 = 1012;
    public static final int CODE_1013 = 1013;
    public static final int CODE_1020 = 1020;
    public static final int CODE_1021 = 1021;
    public static final int CODE_1022 = 1022;
    public static final int CODE_1099 = 1099;
    public static final int CODE_3000 = 3000;
    public static final int CODE_3001 = 3001;
    public static final int CODE_3002 = 3002;
    public static final int CODE_3003 = 3003;
    public static final int CODE_3004 = 3004;
    public static final int CODE_3005 = 3005;
    public static final int CODE_3006 = 3006;
    public static final int CODE_3010 = 3010;
    public static final int CODE_3011 = 3011;
    public static final int CODE_3020 = 3020;
    public static final int CODE_3021 = 3021;
    public static final int CODE_3022 = 3022;
    public static final int CODE_3030 = 3030;
    public static final int CODE_3031 = 3031;
    public static final int CODE_3032 = 3032;
    public static final int CODE_3099 = 3099;

    // fulllink
    public static final String FULLLINK = "fulllink";
    public static final String FULLLINK_ADDRESS = "fulllink_address";
    public static final String FULLLINK_URI = "fulllink_uri";
    public static final String FULLLINK_USER_PARAM = "fulllink_user_param";
    public static final String FULLLINK_ASR_ONLY = "fulllink_asr_only";
    public static final String FULLLINK_VAD_HEAD_WAIT_TIME = "fulllink_vad_head_wait_time";
    /**
     * Fulllink codes share values with the block below: 1001, 1002, 1003, 1100, 1200, 1201, 1202
     * and 1300 each appear under two or three names, told apart only by their suffix.
     */
    public static final int CODE_1001_C = 1001;
    public static final int CODE_1002_B = 1002;
    public static final int CODE_1003_B = 1003;
    public static final int CODE_1100_B = 1100;
    public static final int CODE_1200_B = 1200;
    public static final int CODE_1201_B = 1201;
    public static final int CODE_1202_B = 1202;
    /**
     * 1203 has no suffix because no other constant holds that value; the same is true of 1400 to
     * 1402 and 1500.
     */
    public static final int CODE_1203 = 1203;
    public static final int CODE_1300_B = 1300;
    public static final int CODE_1400 = 1400;
    public static final int CODE_1401 = 1401;
    public static final int CODE_1402 = 1402;
    public static final int CODE_1500 = 1500;


    // tts
    public static final String TTS = "tts";
    public static final String TTS_ADDRESS = "tts_address";
    public static final String TTS_URI = "tts_uri";
    public static final String TTS_SPEED = "tts_speed";
    public static final String TTS_CLUSTER = "tts_cluster";
    public static final String TTS_REQ_ID = "tts_req_id";
    public static final String TTS_TEXT = "tts_text";
    public static final String TTS_ENABLE_PLAYER = "tts_enable_player";

    // kws
    public static final String KWS_ROOT_PATH = "kws_root_path";

    /**
     * Equal values compile to the same int, so a single switch cannot list both CODE_1000_A and
     * CODE_1000_B as cases. Comparing a received code against them also cannot tell which named
     * code was meant.
     */
    public static final int CODE_1000_A = 1000;
    public static final int CODE_1001_A = 1001;
    public static final int CODE_1100_A = 1100;
    public static final int CODE_1200_A = 1200;
    public static final int CODE_1201_A = 1201;
    public static final int CODE_1202_A = 1202;
    public static final int CODE_1300_A = 1300;

    /**
     * CODE_1000_B and CODE_1001_B repeat 1000 and 1001 from the lines above.
     */
    public static final int CODE_1000_B = 1000;
    public static final int CODE_1001_B = 1001;

    /**
     * 1004 to 1006 are unique, while 1002 and 1003 repeat the fulllink _B values.
     */
    public static final int CODE_1002_A = 1002;
    public static final int CODE_1003_A = 1003;
    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;

    /**
     * Zero and the negative codes follow, with -1 to -3 and then sets grouped by hundreds from
     * -100 down to -600.
     */
    public static final int CODE_0 = 0;
    /**
     * CODE_NEG_1 equals the -1 that the recorder manager passes to onError when a recording is
     * shorter than its minimum duration.
     */
    public static final int CODE_NEG_1 = -1;
    public static final int CODE_NEG_2 = -2;
    public static final int CODE_NEG_3 = -3;


    public static final int CODE_NEG_100 = -100;
    public static final int CODE_NEG_101 = -101;
    public static final int CODE_NEG_102 = -102;

    public static final int CODE_NEG_200 = -200;
    public static final int CODE_NEG_201 = -201;
    public static final int CODE_NEG_202 = -202;

    public static final int CODE_NEG_300 = -300;
    public static final int CODE_NEG_301 = -301;
    public static final int CODE_NEG_302 = -302;
    public static final int CODE_NEG_303 = -303;

    public static final int CODE_NEG_304 = -304;
    public static final int CODE_NEG_305 = -305;

    /**
     * The -400 set is the largest, running without gaps from -400 to -410.
     */
    public static final int CODE_NEG_400 = -400;
    public static final int CODE_NEG_401 = -401;
    public static final int CODE_NEG_402 = -402;
    public static final int CODE_NEG_403 = -403;
    public static final int CODE_NEG_404 = -404;
    public static final int CODE_NEG_405 = -405;

    public static final int CODE_NEG_406 = -406;

    public static final int CODE_NEG_407 = -407;

    public static final int CODE_NEG_408 = -408;
    public static final int CODE_NEG_409 = -409;

    public static final int CODE_NEG_410 = -410;

    public static final int CODE_NEG_500 = -500;
    public static final int CODE_NEG_501 = -501;
    public static final int CODE_NEG_502 = -502;
    public static final int CODE_NEG_503 = -503;
    public static final int CODE_NEG_504 = -504;

    public static final int CODE_NEG_600 = -600;
    /**
     * Keys for logging, the debug path and the app, user and channel identifiers, with two log
     * level names given as uppercase strings.
     */
    public static final String LOG_LEVEL = "log_level";
    public static final String DEBUG_PATH = "debug_path";
    public static final String TRACE_LEVEL = "TRACE";
    public static final String FATAL_LEVEL = "FATAL";
    public static final String APP_ID = "appid";
    public static final String UID = "uid";
    public static final String CHANNEL = "channel";


    //file|recorder
    public static final String RECORDER_DATA_SOURCE_TYPE = "recorder_data_source_type";
    public static final String RECORDER_TYPE = "Recorder";
    public static final String RECORDER_FILE_TYPE = "File";
    public static final String RECORDER_FILE = "recorder_file";

    /**
     * Key for a capt difficulty setting, placed after the recorder block rather than with the
     * other capt keys.
     */
    public static final String CAPT_DIFFICULTY = "capt_difficulty";
}
