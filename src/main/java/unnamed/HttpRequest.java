/*
 * Sends a RequestBuilder's url, headers and parameters over an HttpConnection. For MODE_OFFLINE
 * the parameters are appended to the query string; for MODE_ONLINE with parameters they are POSTed
 * as a form body; every other case is sent as a GET. createResponse stores the open connection in
 * a volatile field, and invoke closes whatever connection that field holds. The response is
 * wrapped in HttpConnectionResponse, or returned as EmptyResource(404) when no connection handler
 * is found.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.microedition.io.Connection;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.OutputConnection;

/**
* A request to perform operations using HTTP
*/
public class HttpRequest extends RequestBuilder
{

    /**
     * Written by createResponse and read by invoke, which closes it; it is never cleared after
     * closing.
     */
    private volatile HttpConnection connection;

    public static Class classHolder;

    static
    {
        // Sets classHolder once, when the class initializes, unless something has already set it.
        if (classHolder == null)
        {
            classHolder = HttpRequest.class;
        }

    }

    public HttpRequest(int requestType, RequestUrl requestUrl)
        throws CodedException
    {
        super(requestType, requestUrl);
    }

    /**
     * A ConnectionNotFoundException becomes a 404 EmptyResource; any other failure is wrapped in
     * CodedException 1102.
     */
    public final HttpResponse createResponse()
        throws CodedException
    {
        System.gc();
        try
        {
            String address = url.toString();
            if(super.requestType == ServiceRequest.MODE_OFFLINE && super.parameters.size() > 0)
            {
                // Append the parameters to the query string
                String separator = "?";
                if(address.indexOf('?') > -1)
                    separator = "&";
                for(Enumeration enumeration = super.parameters.keys(); enumeration.hasMoreElements();)
                {
                    String key = (String)enumeration.nextElement();
                    String value = (String)super.parameters.get(key);
                    address = address + separator + key + "=" + value;
                    separator = "&";
                }
    
            }
            connection = (HttpConnection)Connector.open(address);
            connection.setRequestProperty("Accept", "*/*;application/x-javascript");
            String headerName;
            String headerValue;
            // The loop's update clause applies each header after its name and value are read, so
            // every header in super.headers is set once.
            for(Enumeration headerKeys = super.headers.keys(); headerKeys.hasMoreElements(); connection.setRequestProperty(headerName, headerValue))
            {
                headerName = (String)headerKeys.nextElement();
                headerValue = (String)super.headers.get(headerName);
            }
    
            if(requestType == ServiceRequest.MODE_ONLINE && super.parameters.size() > 0)
            {
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream outputstream = ((OutputConnection)connection).openOutputStream();
                try
                {
                    boolean first = true;
                    String key;
                    String value;
                    // The update clause writes the value after the key and '=', which yields
                    // "k1=v1&k2=v2", using each string's getBytes() encoding.
                    for(Enumeration parameterKeys = super.parameters.keys(); parameterKeys.hasMoreElements(); outputstream.write(value.getBytes()))
                    {
                        key = (String)parameterKeys.nextElement();
                        value = (String)super.parameters.get(key);
                        if(!first)
                            outputstream.write('&');
                        else
                            first = false;
                        outputstream.write(key.getBytes());
                        outputstream.write('=');
                    }
    
                }
                finally
                {
                    // The body stream is closed before getResponseCode, so the full body has been
                    // written before the response is read.
                    outputstream.close();
                }
            } else
            {
                connection.setRequestMethod("GET");
            }
            // Asking for the status code makes the connection send the request and read the
            // response status before the response object is built.
            connection.getResponseCode();
            return new HttpConnectionResponse(connection);
        }
        catch(ConnectionNotFoundException connectionnotfoundexception)
        {
            return new EmptyResource(404);
        }
        catch(IOException ioexception)
        {
            throw new CodedException(1102, ioexception);
        }
        catch(SecurityException securityexception)
        {
            throw new CodedException(1102, securityexception);
        }
        catch(Exception exception)
        {
            throw new CodedException(1102, exception);
        }
    }

    /**
     * Closes the last connection opened by createResponse; does nothing if none was opened, and
     * ignores any IOException from close.
     */
    public final void invoke()
    {
        Connection current;
        if((current = connection) != null)
            try
            {
                current.close();
            }
            catch(IOException ioexception)
            {
            }
    }

    public final RequestBuilder createRequest(int requestType, RequestUrl requestUrl)
        throws CodedException
    {
        return new HttpRequest(requestType, requestUrl);
    }

    /**
     * Converts a checked ClassNotFoundException into a NoClassDefFoundError that carries the same
     * message.
     */
    public static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
