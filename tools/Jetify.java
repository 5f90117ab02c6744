// Build-only (run by Maven's antrun in generate-sources): rewrites the uCrop aar from the old
// support library (android.support.*) to androidx, so it shares one resource table with androidx.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

public class Jetify
{
    /**
     * args[0] is the aar read and args[1] the file written. Both must be given, or the array
     * access throws.
     */
    public static void main(String[] args)
    {
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
                .transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
