package com.bralenor.newstorelocator

/** Swaps the first two-character groups, e.g. "MM-DD-YYYY" becomes "DD-MM-YYYY". */
private fun String.convertToDDMMYYYY() = run {
  // substring(5) keeps the second separator; strings of six or fewer characters are returned
  // unchanged.
  if (this.length > 6)
    "" +
        this[3] + this[4] + "-" +
        this[0] + this[1] + this.substring(5)
  else this
}
