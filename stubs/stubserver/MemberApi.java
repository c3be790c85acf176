// Part of the stub back end (see StubServer): members, login and tokens, verification codes, passwords,
// phone, email, personal data, logout, the member pages (view.card.php, view.credit.php) (issue 5).
package stubserver;

public class MemberApi {
    final StubServer server;

    MemberApi(StubServer server) {
        this.server = server;
    }
}
