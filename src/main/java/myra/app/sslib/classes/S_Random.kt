/*
 * Draws random integers between inclusive bounds, either one at a time or as an array that can
 * start with preset numbers and, by default, holds no repeated value.
 */
package myra.app.sslib.classes

import kotlin.random.Random

class S_Random {
    companion object {
        /**
         * Marks a slot that is still empty. The same -1 is also what indexOf returns when a value
         * is absent.
         */
        private const val nEmpty = -1

        /**
         * Adds one to the upper bound so both ends can be drawn; for example, getRandom(1, 6)
         * returns 1 through 6.
         */
        fun getRandom(from: Int, to: Int): Int = Random.nextInt(from, to + 1)
        fun getRandomArray(
            size: Int,
            from: Int,
            to: Int,
            norepeat: Boolean = true,
            includeNumbers: IntArray? = null
        ): IntArray {
            val array = IntArray(size)
            for (i in 0 until size) array[i] = nEmpty

            // Coloca los números incluidos en posiciones aleatorias libres
            includeNumbers?.let {
                var random: Int
                var i = 0
                while (i < it.size) {
                    // Draws again until it hits an empty slot, so each included number gets its
                    // own position.
                    random = S_Random.getRandom(0, size - 1)
                    if (array[random] == nEmpty) {
                        array[random] = it[i]
                        i++
                    }
                }
            }

            for (i in array.indices) {
                var recibido = false
                while (!recibido) {
                    val aleatorio = S_Random.getRandom(from, to)
                    if (array[i] == nEmpty) {
                        // With norepeat set, a value already in the array is thrown away and drawn
                        // again. Slots that already hold an included number keep it.
                        if (array.indexOf(aleatorio) != nEmpty && norepeat) {
                            continue
                        }
                        array[i] = aleatorio
                    }
                    recibido = true
                }
            }
            return array
        }
    }

}
