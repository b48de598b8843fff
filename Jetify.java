// Rewrites an AAR built against the old Android support library to AndroidX names, as an Android
// build's jetifier does (refresh-layout-kernel's classes name android.support.*), with the served
// jetifier-processor and its default mapping.
// Run as a source file:  java -cp <jetifier-processor class path> Jetify.java in.aar out.aar
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Set;

@SuppressWarnings("deprecation")
public class Jetify {
    /**
     * args[0] is the AAR to read and args[1] the AAR to write; with fewer than two arguments this
     * stops with an ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) {
        // The processor is built from the library's default config, and the five booleans and the
        // null are positional, so their order must follow createProcessor3's parameters.
        Processor processor = Processor.Companion.createProcessor3(
            ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, null);
        // One FileMapping pairs the input with the output, so one call rewrites exactly one
        // archive.
        processor.transform2(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), false, false);
    }
}
