// Part of the stub back end (see StubServer): articles, authors, appraise, collect, comments, article and
// product collections (issue 10).
package stubserver;

public class MagazineApi {
    final StubServer server;

    MagazineApi(StubServer server) {
        this.server = server;
    }
}
