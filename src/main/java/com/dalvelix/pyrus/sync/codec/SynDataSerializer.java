/*
 * Converts a SynData to and from Thrift binary-protocol bytes through an in-memory buffer.
 */
package com.dalvelix.pyrus.sync.codec;

import com.dalvelix.pyrus.bean.sync.SynData;

import java.util.Arrays;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TMemoryBuffer;

public class SynDataSerializer {
	public static byte[] serialize(SynData data) throws TException {
		TMemoryBuffer buffer = new TMemoryBuffer(32);
		TBinaryProtocol protocol = new TBinaryProtocol(buffer);
		data.write(protocol);
		// getArray returns the whole backing array, which can be longer than the written data, so
		// the copy is cut to length().
		byte[] result = Arrays.copyOf(buffer.getArray(), buffer.length());
		return result;
	}

	public static SynData deserialize(byte[] bytes) throws TException {
		TMemoryBuffer buffer = new TMemoryBuffer(32);
		TBinaryProtocol protocol = new TBinaryProtocol(buffer);
		// The bytes go into the buffer before read(), so the protocol consumes them. The 32 is
		// only an initial capacity.
		buffer.write(bytes);
		SynData data = new SynData();
		data.read(protocol);
		return data;
	}
}
