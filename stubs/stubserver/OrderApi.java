// Part of the stub back end (see StubServer): cart, order detail info (gifts, coupons, points), totals,
// coupons, address list, submit, stock check, payment (issue 7).
package stubserver;

public class OrderApi {
    final StubServer server;

    OrderApi(StubServer server) {
        this.server = server;
    }
}
