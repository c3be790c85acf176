// Part of the stub back end (see StubServer): an error answer, sent as {"erroCode":code,"erroMsg":msg}.
package stubserver;

public class ApiError extends Exception {
    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
