package ui.theme;

/** Base of Renderable; no caller uses any member of it. */
public interface BaseRenderable {
}
