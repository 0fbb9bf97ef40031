/*
 * Runs one session against a server given as the first argument, or localhost port 8080: it posts
 * and logs in a new user, stores two notes, lists them sorted and paged, reads them again through
 * the generic client, then logs out, printing each answer.
 */
import java.io.PrintStream;
import java.util.Map;

import com.landatro.javaee.client.*;

// Goes once through the three clients against a server, printing each answer.
public class Example {

    public static void main(String[] args) {
        // The timestamp suffix gives each run a user name that no earlier run has used.
        String base = args.length > 0 ? args[0] : "http://localhost:8080", username = "user" + System.currentTimeMillis();
        PrintStream out = System.out;
        UserClient users = ClientFactory.create(UserClient.class, base);
        EntityClient entities = ClientFactory.create(EntityClient.class, base);
        out.println(users.postUser(username, "secret", 1, Map.of("city", "Oslo")));
        out.println(users.login(username, "secret"));
        out.println(users.getUser());
        out.println(entities.post("note", Map.of("rank", 2)));
        out.println(entities.post("note", Map.of("rank", 1)));
        out.println(entities.get("note", "rank", "asc"));
        out.println(entities.get("note", 0, 1, "rank", "desc"));
        out.println(ClientFactory.create(RestClient.class, base).get("entity_api", "note"));
        out.println(users.logout());
    }
}
