/*
 * Decodes segmented bitmap subtitle data into media3 cues. parse inflates zlib-compressed input
 * when it detects it, then walks the buffer segment by segment. Palette, object and presentation
 * segments fill a shared PgsState, and each end-of-display-set segment turns that state into at
 * most one bitmap cue and then clears it. All cues from one call are delivered together in a
 * single CuesWithTiming. The buffers, the state and the inflater are reused across calls, so one
 * instance must not parse on two threads at once.
 */
package app.subtitle;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import androidx.media3.common.text.Cue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Inflater;

import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleParser;

import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;

public final class PgsDecoder implements SubtitleParser {

  /**
   * Wraps the caller's bytes, or the inflated bytes when the input was compressed.
   */
  private final ParsableByteArray inputBuffer;

  /**
   * Receives inflated output; after a successful inflate, inputBuffer is pointed at this buffer's
   * array.
   */
  private final ParsableByteArray decodedBuffer;

  private final PgsState state;

  /**
   * Created on the first compressed input and reused afterwards.
   */
  @Nullable private Inflater inflater;

  public PgsDecoder() {
    inputBuffer = new ParsableByteArray();
    decodedBuffer = new ParsableByteArray();
    state = new PgsState();
  }

  @Override
  public int getCueReplacementBehavior() {
    return 2;
  }

  @Override
  public void parse(
      byte[] data,
      int offset,
      int size,
      SubtitleParser.OutputOptions decodeOptions,
      Consumer<CuesWithTiming> callback) {
    // The limit is offset + size because positions count from the start of data; for example,
    // offset 10 and size 50 reads bytes 10 to 59.
    inputBuffer.reset(data, offset + size);
    inputBuffer.setPosition(offset);
    inflate(inputBuffer);
    // Cleared on each call so that a display set left incomplete by an earlier call cannot leak
    // into this one.
    state.reset();

    List<Cue> lis = new ArrayList<>();
    // Three bytes is the segment header, one type byte and a two-byte length; with fewer left, no
    // whole header remains.
    while (inputBuffer.bytesLeft() >= 3) {
      @Nullable Cue cue = readSegment(inputBuffer, state);
      if (cue != null) lis.add(cue);
    }
    // Start time and duration are both left unset.
    callback.accept(
            new CuesWithTiming(
                    lis,
                    -9223372036854775807L, -9223372036854775807L));
  }


  private void inflate(ParsableByteArray inputBuffer) {
    // A leading 0x78 byte is taken as the start of zlib data; if Util.inflate fails, the original
    // bytes are parsed unchanged.
    if (inputBuffer.bytesLeft() > 0 && inputBuffer.peekUnsignedByte() == 0x78) {
      if (inflater == null) {
        inflater = new Inflater();
      }
      if (Util.inflate(inputBuffer, decodedBuffer, inflater)) {
        inputBuffer.reset(decodedBuffer.getData(), decodedBuffer.limit());
      }
    }
  }

  @Nullable
  private static Cue readSegment(ParsableByteArray buffer, PgsState state) {
    int limit = buffer.limit();
    int segmentType = buffer.readUnsignedByte();
    int segmentLength = buffer.readUnsignedShort();

    // Example: if the header ends at position 13 and the length is 12, the next segment starts at
    // 25.
    int nextSegmentPosition = buffer.getPosition() + segmentLength;
    Cue cue = null;
    // A length that runs past the buffer end jumps to the limit, which ends the parse loop and
    // drops the truncated segment.
    if (nextSegmentPosition > limit) {
      buffer.setPosition(limit);
    } else {
      switch (segmentType) {
        case SEGMENT_TYPE_PALETTE:
          state.readPalette(buffer, segmentLength);
          break;
        case SEGMENT_TYPE_OBJECT:
          state.readObjectData(buffer, segmentLength);
          break;
        case SEGMENT_TYPE_PRESENTATION_SEGMENT:
          state.readPresentation(buffer, segmentLength);
          break;
        case SEGMENT_TYPE_END_OF_DISPLAY_SET:
          cue = state.buildBitmap();
          state.reset();
          break;
        default:
          break;
      }
      // The position is set from the declared length whatever the handler read, so handlers that
      // return early or read less still leave the next segment aligned.
      buffer.setPosition(nextSegmentPosition);
    }
    return cue;
  }

  private static final class PgsState {

    /**
     * Holds the current object's pixel data. Its limit is the expected size and its position
     * counts the bytes received so far, which lets the data arrive across several segments.
     */
    private final ParsableByteArray objectData;
    /**
     * ARGB colours indexed by the one-byte palette ids used in the object data.
     */
    private final int[] palette;

    private int videoWidth;

    private int videoHeight;

    private int windowX;

    private int windowY;

    private int objectWidth;

    private int objectHeight;

    /**
     * buildBitmap refuses to draw until a palette has been read in the current display set.
     */
    private boolean paletteUpdated;

    public PgsState() {
      objectData = new ParsableByteArray();
      palette = new int[256];
    }


    private void readObjectData(ParsableByteArray ParsableByteArray, int segmentSize) {
      if (segmentSize < SEGMENT_INFO_OBJECT_DATA_LENGTH) {
        return;
      }

      ParsableByteArray.skipBytes(3); // id(2), version(1).
      // The high bit of the flags byte marks the first fragment, which carries the total data
      // length and the object size.
      boolean isBase = (ParsableByteArray.readUnsignedByte() & 0x80) != 0;
      int remainingSegmentSize = segmentSize - 4;

      if (isBase) {
        // The first fragment needs 7 more bytes: a 24-bit data length plus two 16-bit dimensions.
        if (remainingSegmentSize < 7) {
          return;
        }
        // objectDataLength is a 24-bit unsigned integer.
        int objectDataLength = ParsableByteArray.readUnsignedInt24();
        if (objectDataLength < 4) {
          // This length includes 2-bytes width & 2-bytes height.
          return;
        }
        objectWidth = ParsableByteArray.readUnsignedShort();
        objectHeight = ParsableByteArray.readUnsignedShort();
        // Example: objectDataLength 1004 gives a 1000-byte buffer. A first fragment carrying 600
        // pixel bytes leaves the position at 600, and a later fragment fills the remaining 400.
        objectData.reset(objectDataLength - 4); // subtract the size of width & height.
        remainingSegmentSize -= 7; // subtract the sizes of objectDataLength, objectWidth & objectHeight.
      }

      int bufferPosition = objectData.getPosition();
      int bufferLimit = objectData.limit();
      // A continuation with no earlier first fragment finds an empty buffer and copies nothing;
      // bytes beyond the buffer's remaining space are ignored.
      if (bufferPosition < bufferLimit && remainingSegmentSize > 0) {
        int bytesToRead = Math.min(remainingSegmentSize, bufferLimit - bufferPosition);
        ParsableByteArray.readBytes(objectData.getData(), bufferPosition, bytesToRead);
        objectData.setPosition(bufferPosition + bytesToRead);
      }
    }

    private void readPresentation(ParsableByteArray buffer, int segmentSize) {
      if (segmentSize < SEGMENT_INFO_PRESENTATION_SEGMENT_LENGTH) {
        // Insufficient data in the segment for presentation data.
        return;
      }

      // Only the video size and window position are kept; the 19-byte minimum covers the 2 + 2 +
      // 11 + 2 + 2 bytes read here.
      videoWidth = buffer.readUnsignedShort();
      videoHeight = buffer.readUnsignedShort();
      buffer.skipBytes(11); // fields between the video size and the window position

      windowX = buffer.readUnsignedShort();
      windowY = buffer.readUnsignedShort();
    }

    private void readPalette(ParsableByteArray buffer, int segmentSize) {
      if (segmentSize % 5 != 2) {
        // Palette segment is a 2-byte header followed by 5-byte entries.
        return;
      }

      buffer.skipBytes(2);
      // Cleared first so that ids absent from this segment become 0, a fully transparent colour.
      Arrays.fill(palette, 0);
      // Because segmentSize % 5 is 2, segmentSize / 5 equals the entry count; for example, 12
      // bytes gives 2 entries after the 2-byte header.
      int entryCount = segmentSize / 5;
      for (int i = 0; i < entryCount; i++) {
        int index = buffer.readUnsignedByte();
        int y = buffer.readUnsignedByte();
        int cr = buffer.readUnsignedByte();
        int cb = buffer.readUnsignedByte();
        int a = buffer.readUnsignedByte();
        // Converts Y, Cr and Cb to RGB; for example, Y 128 with Cr and Cb at 128 gives grey
        // 128,128,128. Each channel is clamped to 0..255, and alpha goes in the top byte.
        double r = y + (cr - 128) * 1.402;
        double g = y - (cb - 128) * 0.34414 - (cr - 128) * 0.71414;
        double b = y + (cb - 128) * 1.772;
        palette[index] =
            (a << 24)
                | (Util.constrainValue((int) r, 0, 255) << 16)
                | (Util.constrainValue((int) g, 0, 255) << 8)
                | Util.constrainValue((int) b, 0, 255);
      }
      paletteUpdated = true;
    }

    @Nullable
    public Cue buildBitmap() {
      // A missing size, empty or partly received object data, or an absent palette yields no cue;
      // the position check requires every expected byte to have arrived.
      if (videoWidth == 0
          || videoHeight == 0
          || objectWidth == 0
          || objectHeight == 0
          || objectData.limit() == 0
          || objectData.getPosition() != objectData.limit()
          || !paletteUpdated) {
        return null;
      }
      // Rewinds so decoding starts at the beginning of the appended fragments.
      objectData.setPosition(0);
      int[] argb = new int[objectWidth * objectHeight];
      int argbOffset = 0;
      while (argbOffset < argb.length) {
        int colorHi = objectData.readUnsignedByte();
        if (colorHi != 0) {
          // A non-zero byte is a single pixel of that palette entry.
          argb[argbOffset++] = palette[colorHi];
        } else {
          // A zero byte is followed by a flags byte. Example: 00 85 07 has bit 0x40 clear, so the
          // run is 5, and bit 0x80 set, so colour 7 follows; this fills 5 pixels with palette[7].
          // A zero flags byte writes nothing.
          int switchBits = objectData.readUnsignedByte();
          if (switchBits != 0) {
            int run;
            int colorBits;
            if ((switchBits & 0x40) == 0) {
              // 6-bit run length.
              run = (switchBits & 0x3F);
              colorBits = 0;
            } else {
              // 14-bit run length, the low byte follows.
              int secondByte = objectData.readUnsignedByte();
              run = ((switchBits & 0x3F) << 8) | secondByte;
              colorBits = 0;
            }
            if ((switchBits & 0x80) != 0) {
              // The run's palette index follows; otherwise palette entry 0 is used.
              colorBits = objectData.readUnsignedByte();
            }
            // Runs are clipped at the end of the array, so a long run cannot write past it.
            int endOffset = Math.min(argbOffset + run, argb.length);
            Arrays.fill(argb, argbOffset, endOffset, palette[colorBits]);
            argbOffset = endOffset;
          }
        }
      }
      Bitmap bitmap = Bitmap.createBitmap(argb, objectWidth, objectHeight, Bitmap.Config.ARGB_8888);
      // Position, line, width and height are fractions of the video size; for example, windowX 480
      // in a 1920-wide video gives position 0.25.
      return new Cue.Builder()
          .setBitmap(bitmap)
          .setPosition((float) windowX / videoWidth)
          .setPositionAnchor(0)
          .setLine((float) windowY / videoHeight, 0)
          .setLineAnchor(0)
          .setSize((float) objectWidth / videoWidth)
          .setBitmapHeight((float) objectHeight / videoHeight)
          .build();
    }

    /**
     * Called at the start of each parse and after each display set, so every cue needs its own
     * presentation, object and palette segments.
     */
    public void reset() {
      videoWidth = 0;
      videoHeight = 0;
      windowX = 0;
      windowY = 0;
      objectWidth = 0;
      objectHeight = 0;
      objectData.reset(0);
      paletteUpdated = false;
    }
  }

  /**
   * Segment type codes compared against the first header byte; any other type is skipped.
   */
  private static final int SEGMENT_TYPE_PALETTE = 0x14;
  private static final int SEGMENT_TYPE_OBJECT = 0x15;
  private static final int SEGMENT_TYPE_PRESENTATION_SEGMENT = 0x16;
  private static final int SEGMENT_TYPE_END_OF_DISPLAY_SET = 0x80;

  /**
   * Minimum segment lengths below which presentation and object segments are ignored.
   */
  private static final int SEGMENT_INFO_PRESENTATION_SEGMENT_LENGTH = 19;
  private static final int SEGMENT_INFO_OBJECT_DATA_LENGTH = 4;

}
