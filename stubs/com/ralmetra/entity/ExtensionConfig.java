// Stand-in for the CCB SDK's ExtensionConfig (not served by any registry).
package com.ralmetra.entity;

public class ExtensionConfig {
}
