// Part of the stub back end (see StubServer): push client ids and the push messages sent to members (issue 4).
package stubserver;

public class MessageApi {
    final StubServer server;

    MessageApi(StubServer server) {
        this.server = server;
    }
}
