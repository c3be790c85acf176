// Part of the stub back end (see StubServer): treasure home, categories, lists, detail, submit, delete; wishes.
package stubserver;

public class TreasureApi {
    final StubServer server;

    TreasureApi(StubServer server) {
        this.server = server;
    }
}
