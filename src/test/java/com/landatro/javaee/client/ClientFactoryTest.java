package com.landatro.javaee.client;

import java.util.*;
import java.util.stream.Collectors;

import javax.ws.rs.WebApplicationException;

import com.landatro.javaee.stub.StandInServer;
import org.junit.Test;

import static org.junit.Assert.*;

public class ClientFactoryTest {

    /**
     * Port 0 lets the system pick a free port, and start returns the port actually bound.
     */
    static final String BASE = "http://localhost:" + StandInServer.start(0);
    static final UserClient users = ClientFactory.create(UserClient.class, BASE);
    static final EntityClient entities = ClientFactory.create(EntityClient.class, BASE);
    static final RestClient rest = ClientFactory.create(RestClient.class, BASE);

    /**
     * Any success counts as 200, whatever the real 2xx code was. Only a WebApplicationException is
     * turned into its status; other exceptions propagate.
     */
    static int status(Runnable call) {
        try {
            call.run();
            return 200;
        } catch (WebApplicationException e) {
            return e.getResponse().getStatus();
        }
    }

    static void login(String username) {
        // Type 1 is what gives root its admin roles and user.delete permission in
        // rolesPermissionsAndToken.
        users.postUser(username, "pw", 1);
        users.login(username, "pw");
    }

    static List ids(Object entities) {
        return ((List<Map>) entities).stream().map(entity -> entity.get("id")).collect(Collectors.toList());
    }

    @Test
    public void ping() {
        assertEquals("pong", users.ping());
    }

    @Test
    public void postUserAndCheckUserName() {
        // Values travel as form fields, so 2 and 1 come back as "2" and "1", and the password is
        // not echoed. In the next call the null type is left out of the request, so no typeId key
        // appears.
        assertEquals(Map.of("username", "ann", "typeId", "2", "a", "1"), users.postUser("ann", "pw", 2, Map.of("a", 1)));
        assertEquals(Map.of("username", "bob"), users.postUser("bob", "pw", null));
        assertEquals(Map.of("exists", true), users.checkUserName("bob"));
    }

    @Test
    public void loginAndGetUser() {
        login("eve");
        assertEquals("eve", users.getUser().get("username"));
        assertEquals(401, status(() -> users.login("eve", "bad")));
        // A zero timeout is expected to produce a session that has already expired, so the
        // following getUser gets 401.
        users.login("eve", "pw", 0);
        assertEquals(401, status(users::getUser));
    }

    @Test
    public void rolesPermissionsAndToken() {
        login("root");
        assertEquals(List.of("admin", "user"), users.getRoles());
        assertEquals(List.of("entity.read", "entity.write", "user.delete"), users.getPermissions());
        assertEquals(36, users.getToken().length());
    }

    @Test
    public void postPassword() {
        login("pat");
        users.postPassword("pw", "new");
        // The test passes if this login with the new password throws nothing.
        users.login("pat", "new");
    }

    @Test
    public void logoutAndDelete() {
        login("out");
        assertTrue(users.logout());
        assertEquals(401, status(users::getUser));
        // Deleting needs only the credentials, sent as a DELETE form body, not a live session.
        assertEquals("out", users.delete("out", "pw").get("username"));
    }

    @Test
    public void entityLifecycle() {
        assertEquals(Map.of("id", 1, "a", "1"), entities.post("pen", Map.of("a", 1)));
        assertEquals(Map.of("id", 1, "a", "2"), entities.put("pen", 1, Map.of("a", 2)));
        entities.post("pen", 1, Map.of("a", 3));
        assertEquals("3", entities.get("pen", 1).get("a"));
        entities.delete("pen", 1);
        assertEquals(404, status(() -> entities.get("pen", 1)));
    }

    @Test
    public void listAndPage() {
        for (int rank : List.of(10, 9, 11)) {
            // Ranks 10, 9 and 11 get ids 1, 2 and 3, and integer division gives them kinds 1, 0
            // and 1.
            entities.post("job", Map.of("rank", rank, "kind", rank / 10));
        }
        assertEquals(3, entities.get("job").size());
        // A null direction sorts ascending: ranks 9, 10 and 11 give ids 2, 1 and 3.
        assertEquals(List.of(2, 1, 3), ids(entities.get("job", "rank", null)));
        assertEquals(List.of(1, 3), ids(entities.get("job", Map.of("kind", 1))));
        assertEquals(List.of(3, 1), ids(entities.get("job", "rank", "desc", Map.of("kind", 1))));
        // The arguments are offset then size. Descending order is ids 3, 1, 2, so skipping one and
        // taking one leaves id 1.
        assertEquals(List.of(1), ids(entities.get("job", 1, 1, "rank", "desc").get("items")));
        // Size 0 means no limit. Kind 1 in ascending order is ids 1 and 3, and offset 1 leaves id
        // 3.
        assertEquals(List.of(3), ids(entities.get("job", 1, 0, "rank", null, Map.of("kind", 1)).get("items")));
    }

    @Test
    public void restClient() {
        users.postUser("rex", "pw", null);
        rest.post("UserService", "login", Map.of("username", "rex", "password", "pw"));
        assertEquals("rex", rest.put("UserService", "password", Map.of("old_password", "pw", "new_password", "x")).get("username"));
        // With no form, old_password is missing, so the change is expected to be refused with 403.
        assertEquals(403, status(() -> rest.put("UserService", "password")));
        assertEquals(Map.of("id", 1), rest.post("entity_api", "memo"));
        assertEquals(1, rest.get("entity_api", "memo").get("total"));
        // The query filter id=2 matches no memo, so the total is 0.
        assertEquals(0, rest.get("entity_api", "memo", Map.of("id", 2)).get("total"));
    }
}
