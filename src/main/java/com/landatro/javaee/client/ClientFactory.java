/*
 * Turns annotated client interfaces into dynamic proxies, so that each interface call becomes one
 * HTTP request over a single shared Jersey client. create joins the base URI with the interface's
 * @Path. call then appends the method's @Path, fills in path, query and form parameters from the
 * arguments, sends the request, and decodes the answer into the method's generic return type.
 */
package com.landatro.javaee.client;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.*;

import javax.ws.rs.*;
import javax.ws.rs.client.*;
import javax.ws.rs.core.*;

import org.glassfish.jersey.client.ClientProperties;

/**
 * Makes the client proxies: each call becomes one request; all proxies share the session cookie.
 */
public class ClientFactory {

    /**
     * Compliance validation is off so that a DELETE can carry a form body, which Jersey would
     * otherwise reject with an exception.
     */
    private static final Client CLIENT = ClientBuilder.newClient()
            .property(ClientProperties.SUPPRESS_HTTP_COMPLIANCE_VALIDATION, true);

    static {
        // The default Jersey connector goes through HttpURLConnection, which stores and replays
        // cookies through the JVM-wide default CookieHandler. A handler that is already installed
        // is kept.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }

    public static <T> T create(Class<T> type, String baseUri) {
        // The interface must carry @Path, or this line throws NullPointerException.
        WebTarget root = CLIENT.target(baseUri).path(type.getAnnotation(Path.class).value());
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type},
                (proxy, method, args) -> call(root, method, args));
    }

    private static Object call(WebTarget target, Method method, Object[] args) {
        // The verb is the value of the first annotation that is itself annotated with @HttpMethod,
        // so @GET gives "GET". Each invoked method needs such an annotation, plus @Path and
        // @Produces.
        String verb = Arrays.stream(method.getAnnotations()).map(a -> a.annotationType().getAnnotation(HttpMethod.class))
                .filter(Objects::nonNull).findFirst().get().value();
        Form form = new Form();
        target = target.path(method.getAnnotation(Path.class).value());
        for (int i = 0; args != null && i < args.length; i++) {
            // A null argument adds nothing, so passing null leaves that parameter out of the
            // request. A Map argument marked @Context adds each of its entries as a form field,
            // using toString on both key and value.
            for (Annotation annotation : args[i] == null ? new Annotation[0] : method.getParameterAnnotations()[i]) {
                if (annotation instanceof PathParam) {
                    target = target.resolveTemplate(((PathParam) annotation).value(), args[i]);
                } else if (annotation instanceof QueryParam) {
                    target = target.queryParam(((QueryParam) annotation).value(), args[i]);
                } else if (annotation instanceof FormParam) {
                    form.param(((FormParam) annotation).value(), args[i].toString());
                } else if (annotation instanceof Context) {
                    ((Map<?, ?>) args[i]).forEach((name, value) -> form.param(name.toString(), value.toString()));
                }
            }
        }
        boolean get = HttpMethod.GET.equals(verb);
        if (get) {
            // A GET carries no body, so the collected form fields move into the query string with
            // all their values; for example, the form field kind=1 becomes ?kind=1.
            for (String name : form.asMap().keySet()) {
                target = target.queryParam(name, form.asMap().get(name).toArray());
            }
        }
        // Every verb except GET sends the form as a url-encoded body, unless it is a DELETE with
        // no fields. A POST without arguments therefore still sends an empty form.
        Response response = target.request(method.getAnnotation(Produces.class).value()).method(verb,
                get || HttpMethod.DELETE.equals(verb) && form.asMap().isEmpty() ? null : Entity.form(form));
        // Any status outside 200–299, redirects included, surfaces as a WebApplicationException
        // that holds the response.
        if (response.getStatus() / 100 != 2) {
            throw new WebApplicationException(response);
        }
        return response.readEntity(new GenericType<>(method.getGenericReturnType()));
    }
}
