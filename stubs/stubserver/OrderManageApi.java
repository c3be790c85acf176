// Part of the stub back end (see StubServer): order lists by state, order detail, cancel, delete, receive, logistics, returns, product comments, addresses (issue 8); shipping an order, the merchant's side.
package stubserver;

public class OrderManageApi {
    final StubServer server;

    OrderManageApi(StubServer server) {
        this.server = server;
    }
}
