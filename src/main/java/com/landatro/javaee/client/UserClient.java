/*
 * Declares a client proxy for the user account service at /rest/UserService, covering login and
 * logout, account creation and deletion, password change, and reads of the user, permissions,
 * roles and a token. Inputs travel as named form fields, and replies come back as a Map, List,
 * String or boolean depending on the call. The read methods take no arguments, so the user they
 * concern is not named in the request.
 */
package com.landatro.javaee.client;

import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

@Path("/rest/UserService")
public interface UserClient {

    @POST
    @Path("/login")
    @Produces("text/json")
    Map login(@FormParam("username") String username, @FormParam("password") String password) throws WebApplicationException;

    /**
     * The timeout field is a primitive int, so it is always sent; passing 0 sends timeout=0 rather
     * than omitting it.
     */
    @POST
    @Path("/login")
    @Produces("text/json")
    Map login(@FormParam("username") String username, @FormParam("password") String password,
              @FormParam("timeout") int timeout)
        throws WebApplicationException;

    @POST
    @Path("/exists")
    @Produces("text/json")
    Map checkUserName(@FormParam("username") String username) throws WebApplicationException;

    @POST
    @Path("/")
    @Produces("text/json")
    Map postUser(@FormParam("username") String username, @FormParam("password") String password,
                 @FormParam("typeId") Integer typeId) throws WebApplicationException;

    /**
     * Adds a map of extra attributes and declares form-encoded content; typeId is a boxed Integer,
     * so unlike timeout it may be null.
     */
    @POST
    @Path("/")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces("text/json")
    Map postUser(@FormParam("username") String username, @FormParam("password") String password,
                 @FormParam("typeId") Integer typeId,
                 @Context Map bodyAttributes) throws WebApplicationException;

    /**
     * Logout is a DELETE on the same /login path that login POSTs to, and returns a boolean rather
     * than a Map.
     */
    @DELETE
    @Path("/login")
    @Produces("text/json")
    boolean logout();

    @DELETE
    @Path("/")
    @Produces("text/json")
    Map delete(@FormParam("username") String username, @FormParam("password") String password) throws WebApplicationException;
    /**
     * Changes the current user's password.
     *
     * @param oldPassword the current password
     * @param newPassword the password to set
     * @throws WebApplicationException
     */
    @POST
    @Path("/password")
    @Produces("text/json")
    Map postPassword(@FormParam("old_password") String oldPassword, @FormParam("new_password") String newPassword) throws WebApplicationException;

    /**
     * return current user information
     */
    @GET
    @Path("/")
    @Produces("text/json")
    Map getUser();

    @GET
    @Path("/permissions")
    @Produces("text/json")
    List getPermissions();

    @GET
    @Path("/roles")
    @Produces("text/json")
    List getRoles();

    /**
     * JAX-RS ignores a missing leading slash, so this resolves to /rest/UserService/ping just like
     * the slashed paths.
     */
    @GET
    @Path("ping")
    @Produces("text/json")
    String ping();

    @GET
    @Path("token")
    @Produces("text/json")
    String getToken();

}
