package app.compass.heading

/** The angle equal to heading (mod 360) nearest to previous, so a turn from 359 to 1 moves by 2 degrees, not 358. */
fun shortestDelta(heading: Int, previous: Int): Int = previous + ((heading - previous) % 360 + 540) % 360 - 180
