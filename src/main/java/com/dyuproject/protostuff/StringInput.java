/*
 * Serves every typed read of the Input contract from one stored string, parsing it anew on each
 * call. There is no cursor, so repeated reads, including readFieldNumber, return the same value;
 * integer variants with different wire encodings all share the plain decimal parsers readInt32 and
 * readInt64. Byte reads convert the string with the platform default charset, and object merging
 * or byte-range transfer are not supported and throw IllegalStateException.
 */
package com.dyuproject.protostuff;

import java.io.IOException;

/**
 * Input that parses every value from a single string.
 */
public final class StringInput implements Input {
  private String buffer;

  public StringInput(String buffer) {
    this.buffer = buffer;

  }

  @Override
  public <T> void handleUnknownField(int fieldNumber, Schema<T> schema) throws IOException {
    // Clears the string, so later reads see null: numeric parsers then throw, readBool gives false
    // and readString returns null.
    this.buffer=null;

  }

  @Override
  public <T> int readFieldNumber(Schema<T> schema) throws IOException {
    // The field number is the whole string parsed as a decimal int, e.g. "7" gives 7.
    return readInt32();
  }

  @Override
  public double readDouble() throws IOException {
    return Double.parseDouble(buffer);
  }

  @Override
  public float readFloat() throws IOException {
    return Float.parseFloat(buffer);
  }

  @Override
  public long readUInt64() throws IOException {
    return readInt64();
  }

  @Override
  public long readInt64() throws IOException {
    return Long.parseLong(buffer);
  }

  @Override
  public int readInt32() throws IOException {
    return Integer.parseInt(buffer);
  }

  @Override
  public long readFixed64() throws IOException {
    return readInt64();
  }

  @Override
  public int readFixed32() throws IOException {
    return readInt32();
  }

  @Override
  public boolean readBool() throws IOException {
    // True only for "true" in any letter case; any other text, including null, yields false.
    return Boolean.parseBoolean(buffer);
  }

  @Override
  public int readUInt32() throws IOException {
    return readInt32();
  }

  @Override
  public int readEnum() throws IOException {
    return readInt32();
  }

  @Override
  public int readSInt32() throws IOException {
    return readInt32();
  }

  @Override
  public long readSInt64() throws IOException {
    return readInt64();
  }

  @Override
  public String readString() throws IOException {
    return buffer;
  }

  @Override
  public ByteString readBytes() throws IOException {
    return ByteString.wrap(buffer.getBytes());
  }

  @Override
  public byte[] readByteArray() throws IOException {
    return buffer.getBytes();
  }

  @Override
  public <T> T mergeObject(T value, Schema<T> schema) throws IOException {
    throw new IllegalStateException("cannot merge this is just a hack");
  }

  @Override
  public int readSFixed32() throws IOException {
    return readInt32();
  }

  @Override
  public long readSFixed64() throws IOException {
    return readInt64();
  }

	@Override
	public void transferByteRangeTo(Output output, boolean utf8String, int fieldNumber, boolean repeated) throws IOException {
		throw new IllegalStateException("cannot transferByteRangeTo. StringInput is just a hack");
	}

}
