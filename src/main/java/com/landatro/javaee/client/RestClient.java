/*
 * Declares a generic client proxy that reaches any service method under /rest by placing both the
 * service name and the method name in the path. One interface therefore covers every endpoint
 * following /rest/{serviceName}/{methodName}. GET, POST and PUT each come with and without an
 * extra parameter map, and every call expects a text/json reply returned as a Map.
 */
package com.landatro.javaee.client;

import java.util.Map;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;

/**
 * Proxy interface to access rest services
 */
@Path("/rest")
public interface RestClient {

    @GET
    @Path("/{serviceName}/{methodName}")
    @Produces("text/json")
    Map get(@PathParam("serviceName") String serviceName, @PathParam("methodName") String methodName) throws WebApplicationException;
    @GET
    @Path("/{serviceName}/{methodName}")
    @Produces("text/json")
    Map get(@PathParam("serviceName") String serviceName, @PathParam("methodName") String methodName, @Context Map params) throws WebApplicationException;

    @POST
    @Path("/{serviceName}/{methodName}")
    @Produces("text/json")
    Map post(@PathParam("serviceName") String serviceName, @PathParam("methodName") String methodName) throws WebApplicationException;
    @POST
    @Path("/{serviceName}/{methodName}")
    @Produces("text/json")
    Map post(@PathParam("serviceName") String serviceName, @PathParam("methodName") String methodName, @Context Map params) throws WebApplicationException;

    @PUT
    @Path("/{serviceName}/{methodName}")
    @Produces("text/json")
    Map put(@PathParam("serviceName") String serviceName, @PathParam("methodName") String methodName, @Context Map params) throws WebApplicationException;
    @PUT
    @Path("/{serviceName}/{methodName}")
    @Produces("text/json")
    Map put(@PathParam("serviceName") String serviceName, @PathParam("methodName") String methodName) throws WebApplicationException;

}
