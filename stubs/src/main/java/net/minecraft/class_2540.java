// Stand-in for Minecraft's PacketByteBuf (host stub): the reads and writes the mod makes, over a Netty buffer.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_2540 {
	private final ByteBuf buf;

	public class_2540(ByteBuf buf) { this.buf = buf; }

	public ByteBuf copy() { return buf.copy(); }
	public int readableBytes() { return buf.readableBytes(); }
	public void writeInt(int value) { buf.writeInt(value); }
	public int readInt() { return buf.readInt(); }
	public void writeBoolean(boolean value) { buf.writeBoolean(value); }
	public boolean readBoolean() { return buf.readBoolean(); }

	public void method_10797(UUID uuid) {
		buf.writeLong(uuid.getMostSignificantBits());
		buf.writeLong(uuid.getLeastSignificantBits());
	}

	public UUID method_10790() { return new UUID(buf.readLong(), buf.readLong()); }

	/**
	 * Writes the byte length as a four-byte int in this stub, where Minecraft's PacketByteBuf
	 * writes a VarInt and enforces a maximum length.
	 */
	public void method_10814(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		buf.writeInt(bytes.length);
		buf.writeBytes(bytes);
	}

	public String method_19772() {
		byte[] bytes = new byte[buf.readInt()];
		buf.readBytes(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
