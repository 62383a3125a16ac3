/* Sample content: the pages use no jQuery. */
