// Part of the stub back end (see StubServer): treasure home, categories, lists, detail, submit, delete;
// wishes; the game entry (issue 9).
package stubserver;

public class TreasureApi {
    final StubServer server;

    TreasureApi(StubServer server) {
        this.server = server;
    }
}
