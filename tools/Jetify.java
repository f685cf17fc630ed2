// Runs the served jetifier (com.android.tools.build.jetifier:jetifier-processor) on one library, as an
// Android build does: Jetify <in.jar|aar> <out.jar|aar> writes the library with its support-library
// references mapped to AndroidX. A class of the library's own in a support package (material-calendarview's
// android.support.v4.view.BetterViewPager) has no mapping: the fallback moves it by its package.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        processor.transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
