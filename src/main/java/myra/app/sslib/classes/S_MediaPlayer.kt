package myra.app.sslib.classes

import android.content.Context
import android.media.MediaPlayer

class S_MediaPlayer(var context: Context) {
    var mediaPlayer: MediaPlayer? = null

    /**
     * Reproduce el sonido.
     * @param name Es el nombre del sonido.
     */
    fun play(name: String) {
        // create releases any previous player first, so only one sound plays at a time per
        // instance.
        create(name)
        mediaPlayer?.start()
    }

    /**
     * Detiene el sonido.
     */
    fun stop() {
        mediaPlayer?.let {
            if (it.isPlaying)
                it.stop()
            // Released after every stop, so a stopped sound cannot be resumed; playCreated does
            // nothing until create runs again.
            it.release()
            mediaPlayer = null
        }
    }

    fun getDuracion(): Int? {
        return mediaPlayer?.duration
    }

    /**
     * Crea la instancia del Mediaplayer
     * @param name Es el nombre del sonido.
     */
    fun create(name: String) {
        stop() // Si esta activo el mediaplayer, esto lo desactiva.
        mediaPlayer = MediaPlayer.create(
            context,
            S_Resources.getResourceID(
                name,
                "raw",
                context
            )
        )
    }

    fun playCreated() {
        mediaPlayer?.start()
    }
}
