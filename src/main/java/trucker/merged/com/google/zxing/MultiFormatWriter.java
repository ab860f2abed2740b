/*
 * Gathers several unrelated behaviours behind one type, some of them selected by the final classId
 * field that each constructor call fixes. One encode method turns a format number into an index,
 * picks a barcode writer for it and delegates to it. The other encode method packs message
 * characters three values at a time into pairs of Data Matrix codewords, then lets handleEOD
 * finish the tail and hand control back to ASCII mode. The remaining methods are small adapters: a
 * task continuation, a crash-settings JSON parser, an identity function, a SHA-512 digest factory,
 * a component factory, and zza, which returns a configuration value chosen by classId.
 */
package trucker.merged.com.google.zxing;

import com.google.zxing.*;

import androidx.compose.animation.core.AnimationEndReason$EnumUnboxingLocalUtility;
import androidx.core.view.WindowCompat;
import androidx.lifecycle.BlockRunner;

import com.bumptech.glide.load.engine.DecodeJob$ReleaseManager;
import com.google.android.gms.dynamite.zzo;
import com.google.android.gms.internal.measurement.zzags;
import com.google.android.gms.internal.measurement.zzagu;
import com.google.android.gms.internal.measurement.zzagv;
import com.google.android.gms.internal.measurement.zzagx;
import com.google.android.gms.internal.measurement.zzahn;
import com.google.android.gms.internal.measurement.zzahp;
import com.google.android.gms.internal.measurement.zzaif;
import com.google.android.gms.internal.measurement.zzaih;
import com.google.android.gms.internal.measurement.zzaio;
import com.google.android.gms.internal.measurement.zzaiq;
import com.google.android.gms.internal.measurement.zzaix;
import com.google.android.gms.internal.measurement.zzaiz;
import com.google.android.gms.measurement.internal.zzbo;
import com.google.android.gms.measurement.internal.zzfy;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.crypto.tink.subtle.EngineWrapper;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.crashlytics.internal.settings.Settings;
import com.google.firebase.crashlytics.internal.settings.SettingsJsonTransform;
import com.google.re2j.Regexp$Op$EnumUnboxingLocalUtility;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.encoder.Encoder;
import com.google.zxing.datamatrix.encoder.EncoderContext;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import io.grpc.okhttp.OkHttpWritableBuffer;
import io.perfmark.Link;
import io.reactivex.functions.Function;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.EnumMap;
import java.util.List;

import okio.Buffer;
import okio.Path$$ExternalSyntheticBUOutline1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class renders a multi format 1D/2D code.
 */
public class MultiFormatWriter implements zzbo,EngineWrapper,ComponentFactory,SuccessContinuation,SettingsJsonTransform,Writer,Encoder,Function {

  @Override
  public BitMatrix encode(String contents,
                          int format,
                          EnumMap hints) {

    Writer writer;
	  // The format is first turned into an index, and the switch runs on that index, not on the
	  // raw format; indexes 9, 12 and 13, and any value above 15, have no case and reach the
	  // default branch.
	  switch (AnimationEndReason$EnumUnboxingLocalUtility.ordinal(format)) {
		  case 15:
			  writer = new EAN8Writer(2);
			  break;
		  case 14:
			  writer = new UPCAWriter(0);
			  break;
		  case 3:
			  writer = new ITFWriter(3);
			  break;
		  case 0:
			  writer = new Link(27);
			  break;
		  case  2:
			  writer = new ITFWriter(2);
			  break;
		  case  7:
			  writer = new EAN8Writer(1);
			  break;
		  case  6:
			  writer = new EAN8Writer(0);
			  break;
		  case 10:
			  writer = new PDF417Writer(0);
			  break;
		  case  5:
			  writer = new PDF417Writer(28);
			  break;
		  case  1:
			  writer = new CodaBarWriter();
			  break;
		  case  8:
			  writer = new ITFWriter(0);
			  break;
		  case  4:
			  writer = new ITFWriter(1);
			  break;
		  case 11:
			  writer = new QRCodeWriter(0);
			  break;
		  default:
			  // With no matching writer the method builds a message from the format's string form
			  // and returns null, so callers must handle a null matrix.
			  Path$$ExternalSyntheticBUOutline1.m$1("No encoder available for format "
					  .concat(Regexp$Op$EnumUnboxingLocalUtility.stringValueOf$10(format)));
			  return null;
	  }
    // The same contents, format and hints go unchanged to the chosen writer, which produces the
    // matrix.
    return writer.encode(contents, format, hints);
  }

  @Override
  public void encode(EncoderContext context) {
    StringBuilder buffer = new StringBuilder();
    // Each pass consumes one character, and pos moves forward before the size checks so that the
    // backtracking below can step it back.
    while (context.hasMoreCharacters()) {
      char c = context.getCurrentChar();
      context.pos++;

      int count = encodeChar(c, buffer);

	    // Every full triplet in the buffer costs two codewords; for example, 7 buffered values
	    // hold 2 triplets, so available is 4, and unwritten adds the codewords already written
	    // before the symbol is sized.
	    int available = (buffer.length() / 3)<< 1;
	    int unwritten = context.codewords.length() + available;
	    context.updateSymbolInfo(unwritten);
	    int remaining = context.symbolInfo.dataCapacity - unwritten;
      if (!context.hasMoreCharacters()) {
        //Avoid having a single C40 value in the last triplet
        StringBuilder removed = new StringBuilder();
        if ((buffer.length() % 3) == 2) {
          // This runs only when remaining is not exactly 2; the last character's count values are
          // removed, pos is stepped back, and the character is encoded into the throwaway removed
          // buffer just to learn its size for the next step.
          if (remaining < 2 || remaining > 2) {
            // Drop the last character from the buffer and step back one position
            int length = buffer.length();
            buffer.delete(length - count, length);
            context.pos--;
            count = encodeChar(context.getCurrentChar(), removed);
            // Clearing symbolInfo makes the next size check choose a symbol again, because the
            // codeword count has changed.
            context.symbolInfo = null;
          }
        }
        // This is equivalent to count > 3 or remaining != 1; remaining is not recomputed inside
        // the loop, so the loop keeps stepping back while the buffer holds one leftover value and
        // that condition still holds.
        while ((buffer.length() % 3) == 1 && ((count <= 3 && remaining != 1) || count > 3)) {
          int length = buffer.length();
          buffer.delete(length - count, length);
          context.pos--;
          count = encodeChar(context.getCurrentChar(), removed);
          context.symbolInfo = null;
        }
        break;
      }
      // The mode is only re-checked at a triplet boundary, where no values are pending, so leaving
      // C40 never splits a triplet.
      if (buffer.length() % 3 == 0 &&
          WindowCompat.lookAheadTest(context.msg, context.pos, getEncodingMode()) != getEncodingMode()) {
        // Go back to ASCII
        context.newEncoding = 0;
        break;
      }
    }
    // Every exit from the loop, whether end of input, backtracking or a mode change, goes through
    // handleEOD, which writes the buffered triplets.
    handleEOD(context, buffer);
  }

  /**
   * Packs the next three buffered values into two codewords.
   */
  public static void writeNextTriplet(EncoderContext context, StringBuilder buffer) {
    // Expects at least three buffered values; for example, the values 14, 15 and 16 give 14*1600 +
    // 15*40 + 16 + 1 = 23017, which splits into the codewords 89 and 233.
    int c = buffer.charAt(0) * 1600 + buffer.charAt(1) * 40 + buffer.charAt(2) + 1;
    char[] codewords = new char[] {
      (char) (c / 256),
      (char) (c % 256)
    };
    context.codewords.append(new String(codewords));
    buffer.delete(0, 3);
  }

  /**
   * Encode the given character and append the character number to the buffer.
   */
  public int encodeChar(char chr, StringBuilder sb) {
    // The return value is the number of values appended, and the backtracking in encode relies on
    // it to remove exactly one character's values.
    int result;
    if (chr == ' ') {
      sb.append((char) 3);
      result = 1;
    } else if (chr >= '0' && chr <= '9') {
      // Digits map to 4 through 13, and A to Z map to 14 through 39 in the next branch, while
      // space is 3.
      sb.append((char) (chr - 44));
      result = 1;
    } else if (chr >= 'A' && chr <= 'Z') {
      sb.append((char) (chr - 51));
      result = 1;
    } else if (chr < ' ') {
      // Control characters below space take shift value 0 followed by the character's own code, 0
      // to 31.
      sb.append((char) (0));
	    sb.append(chr);
	    result = 2;
    } else if (chr <= '/') {
      sb.append((char) (1));
      sb.append((char) (chr - 33));
      result = 2;
    } else if (chr <= '@') {
      sb.append((char) (1));
      sb.append((char) (chr - 43));
      result = 2;
    } else if (chr <= '_') {
      sb.append((char) (1));
      sb.append((char) (chr - 69));
      result = 2;
    } else if (chr <= 127) {
      sb.append((char) (2));
      sb.append((char) (chr - 96));
      result = 2;
    } else {
      // Characters above 127 append the values 1 and 30, then encode the character minus 128
      // recursively, so the count is 2 plus that character's count.
      sb.append("\1\u001e");
	    result = 2;
	    result += encodeChar((char) (chr - 128), sb);
    }

    return result;
  }

  /**
   * Returns 1, which encode compares against the look-ahead result to decide when to leave this
   * mode.
   */
  public int getEncodingMode() {
	  return 1;
  }

  public void handleEOD(EncoderContext context, StringBuilder buffer) {
    // available is the number of codewords the full triplets will take, and unwritten is the
    // number of leftover values, 0 to 2, that do not fill a triplet.
    int available = 2 * (buffer.length() / 3);
    int unwritten = buffer.length() % 3;

    int unwritten2 = context.codewords.length() + available;
    context.updateSymbolInfo(unwritten2);
    int remaining = context.symbolInfo.dataCapacity - unwritten2;

    if (unwritten == 2) {
      // Two leftover values are padded with a 0 value to make a full triplet, and the codeword 254
      // that leaves this mode is written only if input remains.
      buffer.append('\0'); //Shift 1
      while (buffer.length() >= 3) {
        writeNextTriplet(context, buffer);
      }
      if (context.hasMoreCharacters()) {
        context.writeCodeword('\u00fe');
      }
    } else if (remaining == 1 && unwritten == 1) {
      while (buffer.length() >= 3) {
        writeNextTriplet(context, buffer);
      }
      if (context.hasMoreCharacters()) {
        context.writeCodeword('\u00fe');
      }
      // else no unlatch
      context.pos--;
    } else if (unwritten == 0) {
      while (buffer.length() >= 3) {
        writeNextTriplet(context, buffer);
      }
      // With no leftover values, the unlatch is written when the symbol still has free capacity or
      // input remains; it is left out only when the data fills the symbol exactly at the end.
      if (remaining > 0 || context.hasMoreCharacters()) {
        context.writeCodeword('\u00fe');
      }
    } else {
      // Any other combination of leftover values and space stops here, and newEncoding is left
      // unchanged.
      Path$$ExternalSyntheticBUOutline1.m("Unexpected case. Please report!");
      return;
    }
    // Every handled case hands the next characters to encoding 0, ASCII.
    context.newEncoding = 0;
  }

  /**
   * The value stored here picks the branch taken by zza and toString.
   */
  public MultiFormatWriter(int someTemp) {
    classId = someTemp;
  }
  // Selects which of the merged behaviours this instance provides
  public final int classId;


  @Override
  public Task then(Object result) {
    // The incoming result is ignored, and the continuation always yields a completed task holding
    // TRUE.
    Void unused = (Void) result;
    return Tasks.forResult(Boolean.TRUE);
  }


  @Override
  public Settings buildFromJson(Link currentTime, JSONObject settingsJson) throws JSONException {
    long cacheDuration;
    zzo session;
    settingsJson.optInt("settings_version", 0);
    // Defaults apply for missing keys: a cache duration of 3600 seconds, an upload rate of 10.0
    // per minute, a backoff base of 1.2 and a step of 60 seconds.
    int cacheDuration2 = settingsJson.optInt("cache_duration", 3600);
    double onDemandUploadRatePerMinute = settingsJson.optDouble("on_demand_upload_rate_per_minute", 10.0d);
    double onDemandBackoffBase = settingsJson.optDouble("on_demand_backoff_base", 1.2d);
    int onDemandBackoffStepDurationSeconds = settingsJson.optInt("on_demand_backoff_step_duration_seconds", 60);
    if (settingsJson.has("session")) {
      // Without a session object, an empty JSONObject supplies the default of 8 custom exception
      // events.
      session = new zzo(settingsJson.getJSONObject("session").optInt("max_custom_exception_events", 8), 5, (byte) 0);
    } else {
      session = new zzo(new JSONObject().optInt("max_custom_exception_events", 8), 5, (byte) 0);
    }
    // Unlike the other keys, features is read with getJSONObject, so a missing features object
    // throws JSONException instead of taking defaults.
    JSONObject jsonObject = settingsJson.getJSONObject("features");
    DecodeJob$ReleaseManager features = new DecodeJob$ReleaseManager(jsonObject.optBoolean("collect_reports", true), jsonObject.optBoolean("collect_anrs", false), jsonObject.optBoolean("collect_build_ids", false));
    if (settingsJson.has("expires_at")) {
      cacheDuration = settingsJson.optLong("expires_at");
    } else {
      // Without expires_at, expiry is now plus the cache duration in milliseconds; for example,
      // 3600 becomes now + 3,600,000, and the cast to long keeps the multiplication from
      // overflowing int.
      cacheDuration = System.currentTimeMillis() + ((long) cacheDuration2) * 1000;
    }
    return new Settings(cacheDuration, session, features, onDemandUploadRatePerMinute, onDemandBackoffBase, onDemandBackoffStepDurationSeconds);
  }

  @Override
  public Object apply(Object obj) {
    // Returns its argument unchanged.
    return obj;
  }

  @Override
  public String toString() {
    // Only classId 29 gets a custom name; every other instance uses Object's default string.
    switch (classId) {
      case 29:
        return "IdentityFunction";
      default:
        return super.toString();
    }
  }

  @Override
  public Object getInstance(Provider provider) throws NoSuchAlgorithmException {
    // A null provider falls back to the default provider lookup instead of being passed on.
    if (provider == null) {
      return MessageDigest.getInstance("SHA-512");
    }
    return MessageDigest.getInstance("SHA-512", provider);
  }

  @Override
  public Object create(BlockRunner jSPropertyMapOptionObject) {
    // Building the component is left entirely to the registrar.
    return AnalyticsConnectorRegistrar.zza(jSPropertyMapOptionObject);
  }

  @Override
  public Object zza() {
    // Each classId from 1 to 15 reads one named setting with a built-in default; cases 3, 5, 9,
    // 10, 12 and 15 narrow the Long to an int, and the others return it as Long, String or
    // Boolean.
    switch (classId) {
      case 1:
        List list = zzfy.zzbk;
        zzags.zza.get();
        return (Long)zzagu.zza.zzb("measurement.alarm_manager.minimum_interval", 27, 60000L).get();
      case 2:
        List list2 = zzfy.zzbk;
        zzags.zza.get();
        return (Long)zzagu.zza.zzb("measurement.upload.retry_time", 77, 1800000L).get();
      case 3:
        List list3 = zzfy.zzbk;
        zzags.zza.get();
        return (int) ((Long) zzagu.zza.zzb("measurement.audience.filter_result_max_count", 22, 200L).get()).longValue();
      case 4:
        List list4 = zzfy.zzbk;
        zzags.zza.get();
        return (String) zzagu.zza.zzd(7, "measurement.config.url_authority", "app-measurement.com").get();
      case 5:
        List list5 = zzfy.zzbk;
        zzags.zza.get();
        return (int) ((Long) zzagu.zza.zzb("measurement.experiment.max_ids", 21, 50L).get()).longValue();
      case 6:
        List list6 = zzfy.zzbk;
        zzags.zza.get();
        return (Long)zzagu.zza.zzb("measurement.redaction.app_instance_id.ttl", 62, 7200000L).get();
      case 7:
        List list7 = zzfy.zzbk;
        zzags.zza.get();
        return (String) zzagu.zza.zzd(56, "measurement.rb.attribution.uri_authority", "google-analytics.com").get();
      case 8:
        List list8 = zzfy.zzbk;
        zzags.zza.get();
        return (String) zzagu.zza.zzd(13, "measurement.rb.attribution.event_params", "value|currency").get();
      case 9:
        List list9 = zzfy.zzbk;
        zzags.zza.get();
        return (int) ((Long) zzagu.zza.zzb("measurement.rb.attribution.client.min_time_after_boot_seconds", 55, 90L).get()).longValue();
      case 10:
        List list10 = zzfy.zzbk;
        zzags.zza.get();
        return (int) ((Long) zzagu.zza.zzb("measurement.rb.attribution.notify_app_delay_millis", 30, 3000L).get()).longValue();
      case 11:
        List list11 = zzfy.zzbk;
        zzahp flagsHolder = (zzahp) zzahn.zza.zzb.instance;
        return (Boolean) zzahp.zza.get();
      case 12:
        List list12 = zzfy.zzbk;
        zzagx countHolder = (zzagx) zzagv.zza.zzb.instance;
        return (int) ((Long) zzagx.zza.get()).longValue();
      case 13:
        List list13 = zzfy.zzbk;
        zzaiz switchHolder = (zzaiz) zzaix.zza.zzb.instance;
        return (Boolean) zzaiz.zza.get();
      case 14:
        List list14 = zzfy.zzbk;
        zzaif.zza.get();
        // Unlike the other cases, this one reads a boolean setting from a different holder, with
        // true as its default.
        return (Boolean) zzaih.zza.zza(4, true, "measurement.rb.attribution.service.enable_max_trigger_uris_queried_at_once").get();
      case 15:
        List list15 = zzfy.zzbk;
        zzags.zza.get();
        return (int) ((Long) zzagu.zza.zzb("measurement.upload.max_events_per_day", 71, 100000L).get()).longValue();
    }
    // Any classId without a case, including the 16 and 20 used by the constants below, returns
    // this holder's boolean.
    zzaiq defaultHolder = (zzaiq) zzaio.zza.zzb.instance;
    boolean booleanValue = (Boolean) zzaiq.zza.get();
    return new Boolean(booleanValue);
  }
  /**
   * Each constant fixes the classId that zza switches on, so a constant's name matches the setting
   * its zza call returns.
   */
  public static final MultiFormatWriter alarmManagerMinInterval = new MultiFormatWriter(1);
  public static final MultiFormatWriter uploadRetryTime = new MultiFormatWriter(2);
  public static final MultiFormatWriter audienceFilterMaxCount = new MultiFormatWriter(3);
  public static final MultiFormatWriter configUrlAuthority = new MultiFormatWriter(4);
  public static final MultiFormatWriter experimentMaxIds = new MultiFormatWriter(5);
  public static final MultiFormatWriter redactionAppInstanceIdTtl = new MultiFormatWriter(6);
  public static final MultiFormatWriter attributionUriAuthority = new MultiFormatWriter(7);
  public static final MultiFormatWriter attributionEventParams = new MultiFormatWriter(8);
  public static final MultiFormatWriter attributionMinTimeAfterBoot = new MultiFormatWriter(9);
  public static final MultiFormatWriter attributionNotifyAppDelay = new MultiFormatWriter(10);
  public static final MultiFormatWriter attributionFlagA = new MultiFormatWriter(11);
  public static final MultiFormatWriter intSettingB = new MultiFormatWriter(12);
  public static final MultiFormatWriter attributionFlagB = new MultiFormatWriter(13);
  public static final MultiFormatWriter attributionServiceEnabled = new MultiFormatWriter(14);
  public static final MultiFormatWriter maxEventsPerDay = new MultiFormatWriter(15);
  /**
   * This and the next constant have no case in zza, so both return the same fallback boolean.
   */
  public static final MultiFormatWriter defaultFlagA = new MultiFormatWriter(16);
  public static final MultiFormatWriter defaultFlagB = new MultiFormatWriter(20);

  public static OkHttpWritableBuffer allocate(int i) {
    // The requested size is clamped between 4096 and 1048576; for example, 100 becomes 4096 and
    // 2,000,000 becomes 1048576.
    return new OkHttpWritableBuffer(new Buffer(), Math.min(1048576, Math.max(4096, i)));
  }

  public static MultiFormatWriter singleton;
}
