// Stand-in for the REST server, which cannot be had here: in memory, only the routes the clients call.
package com.landatro.javaee.stub;

import java.net.URI;
import java.util.*;

import javax.ws.rs.*;
import javax.ws.rs.core.*;

import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

import static javax.ws.rs.core.Response.Status.*;

@Path("/rest")
@Produces("text/json")
public class StandInServer {

    static final Map<String, Map> USERS = new HashMap<>();
    static final Map<String, String> PASSWORDS = new HashMap<>();
    static final Map<String, Object[]> SESSIONS = new HashMap<>();
    static final Map<String, Map<Integer, Map>> ENTITIES = new HashMap<>();
    static final Map<String, Integer> IDS = new HashMap<>();
    static final String NUMBER = "-?\\d+(\\.\\d+)?";

    @CookieParam("session")
    String token;

    @PathParam("entityName")
    String entityName;

    public static int start(int port) {
        return JdkHttpServerFactory.createHttpServer(URI.create("http://localhost:" + port + "/"),
                new ResourceConfig(StandInServer.class)).getAddress().getPort();
    }

    public static void main(String[] args) {
        System.out.println("http://localhost:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    static Map fill(Map map, MultivaluedMap<String, String> form) {
        form.forEach((name, values) -> map.put(name, values.get(0)));
        return map;
    }

    static void check(boolean valid, Response.Status status) {
        if (!valid) throw new WebApplicationException(status);
    }

    static boolean given(Object value) {
        return value != null && !value.equals("");
    }

    static Map user(String username, String password) {
        check(USERS.containsKey(username) && PASSWORDS.get(username).equals(password), UNAUTHORIZED);
        return USERS.get(username);
    }

    @GET @Path("UserService")
    public Map user() {
        Object[] session = SESSIONS.getOrDefault(String.valueOf(token), new Object[]{null, 0L});
        check((long) session[1] > System.currentTimeMillis(), UNAUTHORIZED);
        return USERS.get(session[0]);
    }

    @GET @Path("UserService/ping")
    public String ping() {
        return "pong";
    }

    @POST @Path("UserService/exists")
    public Map exists(@FormParam("username") String username) {
        return Map.of("exists", USERS.containsKey(username));
    }

    @POST @Path("UserService")
    public Map postUser(MultivaluedMap<String, String> form) {
        Map user = fill(new HashMap(), form);
        Object username = user.get("username"), password = user.remove("password");
        check(given(username) && given(password), BAD_REQUEST);
        check(!USERS.containsKey(username), CONFLICT);
        PASSWORDS.put((String) username, (String) password);
        USERS.put((String) username, user);
        return user;
    }

    @POST @Path("UserService/login")
    public Response login(@FormParam("username") String username, @FormParam("password") String password,
            @FormParam("timeout") Integer timeout) {
        Map user = user(username, password);
        String session = UUID.randomUUID().toString();
        SESSIONS.put(session, new Object[]{username, timeout == null ? Long.MAX_VALUE : System.currentTimeMillis() + timeout * 1000L});
        return Response.ok(user).cookie(new NewCookie(new Cookie("session", session, "/", null))).build();
    }

    @DELETE @Path("UserService/login")
    public boolean logout() {
        return SESSIONS.remove(String.valueOf(token)) != null;
    }

    @DELETE @Path("UserService")
    public Map delete(@FormParam("username") String username, @FormParam("password") String password) {
        user(username, password);
        SESSIONS.values().removeIf(session -> username.equals(session[0]));
        return USERS.remove(username);
    }

    @POST @Path("UserService/password")
    public Map postPassword(MultivaluedMap<String, String> form) {
        String username = (String) user().get("username"), newPassword = form.getFirst("new_password");
        check(PASSWORDS.get(username).equals(form.getFirst("old_password")), FORBIDDEN);
        check(given(newPassword), BAD_REQUEST);
        PASSWORDS.put(username, newPassword);
        return USERS.get(username);
    }

    @PUT @Path("UserService/password")
    public Map putPassword(MultivaluedMap<String, String> form) {
        return postPassword(form);
    }

    @GET @Path("UserService/roles")
    public List<String> getRoles() {
        return "1".equals(user().get("typeId")) ? List.of("admin", "user") : List.of("user");
    }

    @GET @Path("UserService/permissions")
    public List<String> getPermissions() {
        return getRoles().contains("admin") ? List.of("entity.read", "entity.write", "user.delete") : List.of("entity.read", "entity.write");
    }

    @GET @Path("UserService/token")
    public String getToken() {
        user();
        return token;
    }

    Map<Integer, Map> entities() {
        return ENTITIES.computeIfAbsent(entityName, name -> new LinkedHashMap<>());
    }

    @POST @Path("entity_api/{entityName}")
    public Map post(MultivaluedMap<String, String> form) {
        int id = IDS.merge(entityName, 1, Integer::sum);
        entities().put(id, fill(new HashMap(Map.of("id", id)), form));
        return get(id);
    }

    @GET @Path("entity_api/{entityName}/{id}")
    public Map get(@PathParam("id") int id) {
        check(entities().containsKey(id), NOT_FOUND);
        return entities().get(id);
    }

    @PUT @Path("entity_api/{entityName}/{id}")
    public Map put(@PathParam("id") int id, MultivaluedMap<String, String> form) {
        return fill(get(id), form);
    }

    @POST @Path("entity_api/{entityName}/{id}")
    public Map post(@PathParam("id") int id, MultivaluedMap<String, String> form) {
        return put(id, form);
    }

    @DELETE @Path("entity_api/{entityName}/{id}")
    public Map delete(@PathParam("id") int id) {
        get(id);
        return entities().remove(id);
    }

    @GET @Path("entity_api/{entityName}/all")
    public List<Map> all(@Context UriInfo uriInfo) {
        MultivaluedMap<String, String> params = uriInfo.getQueryParameters();
        List<Map> list = new ArrayList<>(entities().values());
        params.forEach((name, values) -> list.removeIf(entity -> !name.matches("orderName|orderDir|pageOffset|pageSize")
                && !values.get(0).equals(String.valueOf(entity.get(name)))));
        String orderName = params.getFirst("orderName");
        Comparator<Map> order = Comparator.comparing(entity -> String.valueOf(entity.get(orderName)), (a, b) ->
                a.matches(NUMBER) && b.matches(NUMBER) ? Double.compare(Double.valueOf(a), Double.valueOf(b)) : a.compareTo(b));
        if (orderName != null) list.sort("desc".equals(params.getFirst("orderDir")) ? order.reversed() : order);
        return list;
    }

    @GET @Path("entity_api/{entityName}")
    public Map page(@QueryParam("pageOffset") int pageOffset, @QueryParam("pageSize") int pageSize, @Context UriInfo uriInfo) {
        List<Map> list = all(uriInfo);
        return Map.of("total", list.size(), "items", list.stream().skip(pageOffset).limit(pageSize == 0 ? list.size() : pageSize).toArray());
    }
}
