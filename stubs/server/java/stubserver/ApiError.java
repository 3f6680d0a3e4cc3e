/* Part of the replacement server (see FinetServer): a failed reply, meta.success "0". */
package stubserver;

public class ApiError extends RuntimeException {
    final String code;

    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }

    /** errorCode "-19": the app logs the user out. */
    public static ApiError lostSession() {
        return new ApiError("-19", "请重新登录");
    }
}
