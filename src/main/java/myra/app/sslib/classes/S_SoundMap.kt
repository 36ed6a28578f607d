package myra.app.sslib.classes

import android.content.Context
import android.content.res.TypedArray
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Build

/**
 * **CARGAR SONIDOS**
 * @note Todo sonido debe estar en la carpeta raw del proyecto.
 *
 *   R.array: Se utiliza obtainTypedArray para recibir el array completo de string.
 *
 */
class S_SoundMap(
//  * @param soundsList Se requiere obligatoriamente TypedArray ya que se utiliza el método obtainTypedArray para recibir el array de sonidos.
    soundsList: TypedArray,
    context: Context,
//  * @param maxStreams El número máximo de flujos para reproducir simultáneamente. El valor predeterminado es 3.
    maxStreams: Int?,
//  * @param usage Los atributos para el audio.
    usage: Int?,
    contentType: Int?,
) {

    /**
     * Maps each sound name to the SoundPool sample id returned by load.
     */
    private val soundMap = mutableMapOf<String, Int>()
    private lateinit var ctx: Context
    private lateinit var soundPool: SoundPool

    init {
        // Below API 21 nothing is loaded and ctx and soundPool stay uninitialized, so every
        // SoundPool access must sit behind the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ctx = context
            soundPool =
                SoundPool.Builder().setMaxStreams(maxStreams ?: 3).setAudioAttributes(
                    AudioAttributes.Builder().setUsage(usage ?: AudioAttributes.USAGE_MEDIA)
                        .setContentType(contentType ?: AudioAttributes.CONTENT_TYPE_UNKNOWN)
                        .build()
                ).build()

            //Recorre el array completo de sonidos
            val length = soundsList.length()
            var index = 0
            while (index < length) {
                // Null entries in the array are skipped; a duplicate name overwrites the earlier
                // sample id.
                soundsList.getString(index)?.let { sound ->
                    soundMap[sound] = soundPool.load(
                        context,
                        S_Resources.getResourceID(sound, "raw", context),
                        1
                    )
                }
                index++
            }

        }
    }


    /**
     * SONIDOS CARGADOS: Permiten la reproducción de los sonidos cargados en dicha lista.
     * @param s Se pasa el nombre del sonido cargado.
     * @see Se hace llamada sin argumentos para reproducir el sonido con valores predeterminados.
     */
    fun play(
        s: String, leftVolume: Float, rightVolume: Float, priority: Int, loop: Int, rate: Float
    ) {
        playSound(s, leftVolume, rightVolume, priority, loop, rate)
    }

    fun play(s: String) {
        // Defaults: full volume on both channels, lowest priority, no loop, normal speed.
        playSound(s, 1f, 1f, 0, 0, 1f)
    }

    private fun playSound(
        s: String, leftVolume: Float, rightVolume: Float, priority: Int, loop: Int, rate: Float
    ) {
        // Same version guard as init, since soundPool is not initialized otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            // Unknown names are ignored silently. Loading is asynchronous, so a play right after
            // construction may produce no sound.
            if (soundMap[s] != null)
                // loop -1 repeats forever and 0 plays once; rate ranges from 0.5 to 2.0.
                soundPool.play(soundMap[s]!!, leftVolume, rightVolume, priority, loop, rate)
    }

    /**
     * Frees the SoundPool and its samples; the owner calls it when its screen is destroyed.
     */
    fun release() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) soundPool.release()
    }

    // Constructores secundarios
    constructor(
        soundsList: TypedArray,
        context: Context
    ) : this(soundsList, context, null, null, null)
}
