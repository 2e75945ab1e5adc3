// Stand-in backend (not the real server): a business error, answered as {"status":false,"code":..,"msg":..} with HTTP 200.
package stubserver;

public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
