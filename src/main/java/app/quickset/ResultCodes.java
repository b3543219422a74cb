package app.quickset;

/**
 * The result codes of the QuickSet services, as QuickSetController reads them.
 */
public class ResultCodes {
	public static final int SUCCESS = 0;
	public static final int ERROR = 1;
	public static final int INVALID_SESSION = 6;
	public static final int NOT_READY = 9;
	public static final int POLICY_BLOCKED = 18;
	public static final int NOT_ACTIVATED = -1;

	/** Maps a code the service returned to a known code; anything unknown is a plain error. */
	public static int fromCode(int code) {
		// NOT_ACTIVATED (-1) passes through as it is, while any other unlisted code, such as 7,
		// becomes ERROR (1).
		switch (code) {
			case SUCCESS:
			case INVALID_SESSION:
			case NOT_READY:
			case POLICY_BLOCKED:
			case NOT_ACTIVATED:
				return code;
			default:
				return ERROR;
		}
	}

	public static String describe(int code) {
		// Goes through fromCode, so an unknown code such as 3 reads "Error".
		switch (fromCode(code)) {
			case SUCCESS:
				return "Success";
			case INVALID_SESSION:
				return "Invalid session";
			case NOT_READY:
				return "IR blaster not ready";
			case POLICY_BLOCKED:
				return "IR blocked by device policy";
			case NOT_ACTIVATED:
				return "Session not activated";
			default:
				return "Error";
		}
	}
}
