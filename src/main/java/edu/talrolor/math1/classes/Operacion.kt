/*
 * Mutable holder for one arithmetic exercise: operands, sign, result, image type, level and
 * optional answer choices.
 */
package edu.talrolor.math1.classes

class Operacion {
        companion object {
            const val tipoOperacionSuma = 1
            const val tipoOperacionResta = 2
        }

        var n1: Int = 0
        var n2: Int = 0
        var sign: Int = 0
        var res: Int = 0
        var tipoImagen: Int = 1
        var nivel: Int = 1
        var opciones: IntArray? = null
    }
