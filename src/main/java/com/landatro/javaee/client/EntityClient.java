/*
 * Declares a client-side proxy for a generic entity REST resource under /rest/entity_api, where
 * the first path segment names the entity type and an optional second segment is an integer id.
 * Each method maps to one HTTP verb and path, with ordering and paging values sent as query
 * parameters and replies declared as text/json. Several overloads share a path and differ only in
 * which optional values they supply.
 */
package com.landatro.javaee.client;

import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

@SuppressWarnings({"rawtypes","WeakerAccess"})
@Path("/rest/entity_api")
public interface EntityClient {

    // Sends the form-encoded params to the bare entity path with no id segment, unlike the
    // three-argument post further down.
    @POST
    @Path("{entityName}")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces("text/json")
    Map post(@PathParam("entityName") String entityName, @Context Map params) throws WebApplicationException;

    @PUT
    @Path("{entityName}/{id}")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces("text/json")
    Map put(@PathParam("entityName") String entityName,@PathParam("id") int id, @Context Map params) throws WebApplicationException;

    // Uses the same path as put above but with POST, so callers can choose either verb for an
    // id-specific write.
    @POST
    @Path("{entityName}/{id}")
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Produces("text/json")
    Map post(@PathParam("entityName") String entityName,@PathParam("id") int id, @Context Map params) throws WebApplicationException;

    @GET
    @Path("{entityName}/{id}")
    @Produces("text/json")
    Map get(@PathParam("entityName") String entityName, @PathParam("id") int id) throws WebApplicationException;

    @DELETE
    @Path("{entityName}/{id}")
    @Produces("text/json")
    Map delete(@PathParam("entityName") String entityName, @PathParam("id") int id) throws WebApplicationException;

    // All four {entityName}/all overloads return a List of maps; the richer ones add orderName and
    // orderDir query values, an extra parameter map, or both.
    @GET
    @Path("{entityName}/all")
    @Produces("text/json")
    List<Map> get(@PathParam("entityName") String entityName) throws WebApplicationException;

    @GET
    @Path("{entityName}/all")
    @Produces("text/json")
    List<Map> get(@PathParam("entityName") String entityName,
                  @QueryParam("orderName") String orderName, @QueryParam("orderDir") String orderDir) throws WebApplicationException;

    @GET
    @Path("{entityName}/all")
    @Produces("text/json")
    List<Map> get(@PathParam("entityName") String entityName, @Context Map params) throws WebApplicationException;

    @GET
    @Path("{entityName}/all")
    @Produces("text/json")
    List<Map> get(@PathParam("entityName") String entityName,
                  @QueryParam("orderName") String orderName, @QueryParam("orderDir") String orderDir,
                  @Context Map params) throws WebApplicationException;

    // Paged listing on the bare entity path returns a single Map rather than a list; pageOffset
    // and pageSize are primitive ints, so both are always sent, e.g. 20 and 10 give
    // pageOffset=20&pageSize=10.
    @GET
    @Path("{entityName}")
    @Produces("text/json")
    Map get(@PathParam("entityName") String entityName,
            @QueryParam("pageOffset") int pageOffset, @QueryParam("pageSize") int pageSize,
            @QueryParam("orderName") String orderName, @QueryParam("orderDir") String orderDir) throws WebApplicationException;

    @GET
    @Path("{entityName}")
    @Produces("text/json")
    Map get(@PathParam("entityName") String entityName,
            @QueryParam("pageOffset") int pageOffset, @QueryParam("pageSize") int pageSize,
            @QueryParam("orderName") String orderName, @QueryParam("orderDir") String orderDir,
            @Context Map params) throws WebApplicationException;

}
