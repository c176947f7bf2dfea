package app.composition

/** Progress and outcome of a video export. */
sealed class ExportState {
    data class Progress(val percent: Int) : ExportState()
    data class Success(val path: String) : ExportState()
    data class Error(val message: String) : ExportState()
    data object Cancelled : ExportState()
}

/** The camera's export state, as the screens read it. */
data class ExportUiState(val exportState: ExportState = ExportState.Progress(0))
