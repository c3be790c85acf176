// Part of the stub back end (see StubServer): store home, categories, product lists, conditions, keywords,
// product detail, collect a product, add to cart (issue 6).
package stubserver;

public class ShopApi {
    final StubServer server;

    ShopApi(StubServer server) {
        this.server = server;
    }
}
