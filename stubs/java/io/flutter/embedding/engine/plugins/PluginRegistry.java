/* Stand-in for the Flutter embedding's plugin registry: adding a plugin attaches it to the engine. */
package io.flutter.embedding.engine.plugins;

/**
 * This has only add, where Flutter's registry also has has, get and remove.
 */
public interface PluginRegistry {
    void add(FlutterPlugin plugin);
}
