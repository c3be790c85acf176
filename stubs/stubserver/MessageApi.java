// Part of the stub back end (see StubServer): push client ids (issue 4). The push messages themselves
// come through the Getui stand-in's receiver intent, not through this server.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageApi {
    final StubServer server;

    MessageApi(StubServer server) {
        this.server = server;
        // the Getui client id of the member's device, kept on the member record as "clientid"
        server.route("mem.update.clientid.php", new StubServer.Endpoint() {
            public Object handle(Request req) throws ApiError {
                JSONObject m = req.member();
                try {
                    m.put("clientid", req.p("clientid"));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                return null;
            }
        });
    }
}
