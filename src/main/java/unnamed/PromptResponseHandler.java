package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

/**
 * Filter that recognises prompt responses and turns them into a follow-up request that carries the
 * collected prompt answers.
 */
public class PromptResponseHandler implements Filter {

    private final XmlParserFactory transport;
    private final ItemFilter validator;

    private final PromptsXmlHandler parser;
    private final ServerConnection chunkStore;
    /**
     * Kept across calls so that pages of the same conversation are merged into one answer set
     * instead of starting fresh.
     */
    private PromptAnswers cachedResult;

    private final MobileOptions config;

    public static Class handlerClass;

    public PromptResponseHandler(XmlParserFactory transport, ItemFilter validator,
            ServerConnection chunkStore, MobileOptions config) {
        this.transport = transport;
        this.validator = validator;
        this.chunkStore = chunkStore;
        this.parser = new PromptsXmlHandler();
        this.config = config;
    }

    /**
     * Deflated bodies are accepted on status 200 alone; plain XML must also be text/xml and carry
     * a success response with a describePrompts or GetPromptDescriptionResponse element.
     */
    public final boolean accepts(HttpResponse response) throws CodedException {
        if (response.getContentType().equals(Names.promptContentType)) {
            if (response.getStatusCode() == 200) {
                return true;
            }
            return false;
        }

        if (response.getStatusCode() == 200 && response.getContentType().equalsIgnoreCase("text/xml")
                && response.bodyContains("<response status=\"success\">")
                && (response.bodyContains("<rds:describePrompts") || response.bodyContains("<rds:GetPromptDescriptionResponse"))) {
            return true;
        }
        return false;
    }

    /**
     * Inspect the data object for recognition and verification.
     * 
     * @return a filtered request that replays the prompt data in the query
     *         string.
     */
    public final RequestBuilder apply(RequestBuilder original, RequestBuilder base, HttpResponse response, Registry registry)
            throws CodedException {
        XmlParser xmlParser;
        InputStream stream;

        xmlParser = transport.newParser();

        try {
            // Deflated bodies are read fully into memory first, so the parser gets an ordinary
            // stream over the decoded bytes.
            if (response.getContentType().equals(Names.promptContentType)) {
                CompressedStream in = new CompressedStream(response.openStream());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] bytes = new byte[8192];
                // Stops on the first read that returns zero or less, not only on -1.
                for (int i = in.read(bytes, 0, bytes.length); i > 0; i = in.read(bytes, 0, bytes.length)) {
                    out.write(bytes, 0, i);
                }
                stream = new ByteArrayInputStream(out.toByteArray());
            }
            else {
                stream = response.openStream();
            }
            xmlParser.parse(stream, parser);

            Template page = parser.page;
            // An empty page, or one the validator rejects, falls through and returns null, so the
            // response is left to other filters.
            if (page != null && page.getElements().length > 0 && validator.matches(page)) {
                // Answers are merged only when the cached conversation id equals the page label;
                // any other page replaces the cache.
                if (cachedResult != null && cachedResult.conversationId != null
                        && cachedResult.conversationId.equals(page.label)) {
                    cachedResult.merge(page);
                }
                else {
                    cachedResult = new PromptAnswers(page);
                }

                RequestBuilder request = base.copy();
                String value = cachedResult.toXml();

                int maxSize;
                // On a RIM device the size limit comes from the options, or 128000 when none is
                // set; otherwise it is 1600.
                if ("RIM".equals(config.reserved)) {
                    maxSize = config.maxMessageSize > 0 ? config.maxMessageSize : 128 * 1000;
                }
                else {
                    maxSize = 1600;
                }

                if (page.hasRequiredEmpty()) {
                    request.setParameter(Names.FLAG_NAMES[0], "true");
                }

                // The plus 2 covers the separator and equals sign around the data parameter. If
                // the encoded value would push the request past maxSize, it is compressed,
                // uploaded in chunks and referenced by id, and the inline data parameter is
                // removed.
                if ((request.encodedLength() + StringUtil.encode(value).length() + Names.DATA_NAMES[0].length()) + 2 > maxSize) {

                    String[] chunks = splitIntoChunks(value, maxSize);
                    // The first chunk creates the upload and returns the id that later chunks are
                    // appended to, so the order of the chunks is kept.
                    int chunkId = chunkStore.postForm(registry, StringUtil.encode(chunks[0]));
                    for (int i = 1; i < chunks.length; ++i) {
                        chunkStore.sendPost(chunkId, registry, StringUtil.encode(chunks[i]));
                    }
                    // /tmp/ represents the local storage location
                    request.setParameter(Names.FILE_NAMES[0], "/tmp/" + chunkId);
                    request.removeParameter(Names.DATA_NAMES[0]);
                }
                else {
                    // Small payloads go inline, and any file reference left on the copied base
                    // request is dropped.
                    request.setParameter(Names.DATA_NAMES[0], StringUtil.encode(value));
                    request.removeParameter(Names.FILE_NAMES[0]);
                }
                if (page.prefix != null)
                    request.setParameter(Names.tidNames[0], page.prefix);
                if (page.suffix != null)
                    request.setParameter(Names.widNames[0], page.suffix);
                if (page.body != null)
                    request.setParameter(Names.sidsNames[0], page.body);
                return request;
            }
        }
        catch (IOException exception) {
            throw new CodedException(1157, exception);
        }
        catch (SAXException exception) {
            throw new CodedException(1157, exception);
        }

        /* or null if document is not consumed by this filter */
        return null;
    }

    /**
     * Compress the value, encode it and break the result up into chunks of 'maxSize'
     * 
     * @param value
     *            - the text to compress
     * @param maxSize
     *            - the size of the chunks
     * @return the encoded chunks
     * @throws IOException
     */
    private static String[] splitIntoChunks(String value, int maxSize) throws IOException {

        // create and load a ByteArrayOutputStream
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Closing the deflater writes the trailer, so the bytes are read only after close.
        ZlibOutputStream deflater = new ZlibOutputStream(stream, 9);
        deflater.write(value.getBytes("UTF-8"));
        deflater.flush();
        deflater.close();

        String encoded = Encoder.encode(stream.toByteArray(), Encoder.URL_SAFE);

        // how many chunks of 'maxSize' will this be broken into ?
        int countChunks = encoded.length() / maxSize;

        // how much is still left over
        int remainder = encoded.length() % maxSize;

        // if there is remainder - then we need another chunk
        String[] chunks = (remainder > 0) ? new String[countChunks + 1] : new String[countChunks];

        // copy each sequential set of characters of size 'maxSize' into the array
        int i;
        for (i = 0; i < countChunks; i++) {
            chunks[i] = encoded.substring(i * maxSize, (i * maxSize) + maxSize);
        }

        if (remainder > 0) {

            // copy the remainder into the last slot
            chunks[i] = encoded.substring(i * maxSize, (i * maxSize) + remainder);
        }

        return chunks;
    }

    static public Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException exception) {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

    static {
        if (handlerClass == null) {
            handlerClass = PromptResponseHandler.class;
        }
        ;
    }
}
