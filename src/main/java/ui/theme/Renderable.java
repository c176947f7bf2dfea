/*
 * Marker interface adding no members beyond those of BaseRenderable.
 */
package ui.theme;

public interface Renderable extends BaseRenderable {
}
