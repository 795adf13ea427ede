// Stand-in for the CCB SDK's json.lib JsonMap (not served by any registry): a JSON object as a map.
package json.lib.core;

import java.util.LinkedHashMap;

public class JsonMap extends LinkedHashMap<String, Object> {
}
