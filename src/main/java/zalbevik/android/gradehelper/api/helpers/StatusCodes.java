/*
 * Defines the integer status codes passed to sync callbacks and turns some of them into Italian
 * messages for the user.
 */
package zalbevik.android.gradehelper.api.helpers;

public class StatusCodes {
    public static final int SUCCESS = 200;
    public static final int SUCCESS_PDF = 201;
    public static final int SUCCESS_HTML = 202;

    public static final int NOT_CONNECTED = 101;
    public static final int CONNECTIVITY_ERROR = 100;
    public static final int LOGIN_FAILED = 401;
    public static final int CREDENTIALS_ERROR = 102;

    public static final int PARSER_ERROR = 301;

    public static final int SYNC_NOT_SUPPORTED = 501;

    public static final int API_VERSION_NOT_SUPPORTED = 502;
    
    /**
     * Only four codes have a message, and LOGIN_FAILED shares its message with CREDENTIALS_ERROR.
     * Success codes, NOT_CONNECTED and the unsupported-operation codes return an empty string.
     */
    public static String getDescription(int statusCode) {
        String description;
        switch (statusCode) {
            case CONNECTIVITY_ERROR:
                description = "Connessione ad Internet fallita";
                break;
            case LOGIN_FAILED:
            case CREDENTIALS_ERROR:
                description = "Le credenziali inserite non sono valide";
                break;
            case PARSER_ERROR:
                description = "Formato della risposta non valido";
                break;
            default:
                description = "";
        }
        return description;
    }
}
