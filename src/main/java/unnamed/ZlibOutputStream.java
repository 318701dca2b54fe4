package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A stream implementation for Zlib.  All writes to this stream are compressed and 
 * written into the backing stream
 */
public final class ZlibOutputStream extends OutputStream {

  /** The stream data for this instance */
  public CompressionStream stream = new CompressionStream();
  
  /** the size of the buffer <code>outputBuffer</code> */
  public int bufferSize = 512;

  /** The flush mode used when writing the data stream */
  public int flushMode = 0;

  /** The actual data buffer used to dump all intermediate compressed writes */
  public byte[] outputBuffer = new byte[bufferSize];

  /** The one byte cache used in writes */
  public byte[] singleByte = new byte[1];

  /** whether this output stream is compressing (true) or inflating (false) */
  public boolean compress;

  /** the OutputStream to delegate all writes to */
  public OutputStream out;
    
 /**
  * Constructs a new instance.
  *
  * @param out the OutputStream to write the results into
  * @param level compression level
  */
  public ZlibOutputStream(OutputStream out, int level) {
    this(out, level, false);
  }
  
 /**
  * Constructs a new instance.
  *
  * @param out the OutputStream to write the results into
  * @param level compression level
  * @param nowrap disables writing in Zlib format and Adler32 checksum 
  * into the output stream when <code>nowrap</code> is true
  */
  private ZlibOutputStream(OutputStream out, int level, boolean nowrap){
    this.out = out;
    stream.deflateInit(level, nowrap);
    compress = true;
  }

    //----------- compress data and write primary methods

  /** 
   * @see java.io.OutputStream#write(int) 
   * Note: If there are many calls for this method, it is recommended to use a
   * buffered stream.
   */
  public final void write(int b) throws IOException{
    singleByte[0] = (byte)b;
    write(singleByte, 0, 1);
  }
  
  /**
   * Write to this output stream with compression translation.
   * @param b the input buffer
   * @param off the offset into the input buffer
   * @param len the length of the output read
   * @throws IOException
   */
  public final void write(byte b[], int off, int len) throws IOException{
    if(len==0) {
      return;
    }
    int err;
    stream.nextIn = b;
    stream.nextInIndex = off;
    stream.availIn = len;
   
    do{
      stream.nextOut = outputBuffer;
      stream.nextOutIndex = 0;
      stream.availOut = bufferSize;

      if(compress) {
        err = stream.deflate(flushMode);
      } else {
        err = stream.inflate(flushMode);
      }

      if (err != 0) {
        throw new ZlibException((compress ?"de":"in")+"flating: "+stream.message);
      }
      out.write(outputBuffer, 0, bufferSize-stream.availOut);
    }
    while(stream.availIn>0 || stream.availOut==0);
  }

  /**
   * Completes writing to this stream, but does not close the delegate stream.
   * This allows for writing extra data in the case of compression.
   * @throws IOException
   */
  private void finish() throws IOException{
    do{
      stream.nextOut = outputBuffer;
      stream.nextOutIndex=0;
      stream.availOut=bufferSize;
      
      int err2;
      if(compress) {
        err2 = stream.deflate(4);
      } else {
        err2 = stream.inflate(4);
      }

      if(err2!=1 && err2!=0){
        throw new ZlibException((compress?"de":"in")+"flating: "+stream.message);
      }
      if(bufferSize-stream.availOut>0){
        out.write(outputBuffer, 0, bufferSize-stream.availOut);
      }
    }
    while(stream.availIn>0 || stream.availOut==0);
	  flush();
  }
  /** Free any resources used by this compressor */
  private void release() {
    if (stream==null) {
      return;
    }

    if(compress) {
      stream.deflateEnd();
    } else {
      stream.inflateEnd();
    }
    stream.free();
    stream = null;
  }
  
  /**
   * Finishes the compressed data, releases the compressor and closes the delegate stream.
   * @throws IOException
   */
  public final void close() throws IOException {
    if (out == null) {
      return;
    }
    try {
      finish();
    } finally {
      release();
      out.close();
      out = null;
    }
  }

  /**
   * Flushes the delegate stream
   * @see java.io.OutputStream#flush()
   */
  public final void flush() throws IOException{
    this.out.flush();
  }

}
