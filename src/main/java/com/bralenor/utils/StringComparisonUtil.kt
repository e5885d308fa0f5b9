package com.bralenor.utils

/**
 * Utilidad para comparar strings de forma inteligente, ignorando acentos y calculando
 * la similitud entre ellos para detectar coincidencias aproximadas.
 */
object StringComparisonUtil {
    
    /**
     * Determina si dos strings son iguales o similares después de normalizarlos,
     * con un umbral de similitud específico.
     * 
     * @param str1 Primera cadena a comparar
     * @param str2 Segunda cadena a comparar
     * @param threshold Umbral de similitud (0-100), por defecto 80
     * @return true si las cadenas son consideradas iguales o similares
     */
    fun compareStrings(str1: String, str2: String, threshold: Int = 80): Boolean {
        // Si alguna está en blanco, comparar directamente sin acentos
        if (str1.isBlank() || str2.isBlank()) {
            // Blank input skips normalization, so two blank strings match and a blank string never
            // matches non-blank text.
            return removeAccents(str1.trim()).equals(removeAccents(str2.trim()), ignoreCase = true)
        }
        
        // Normalizar cadenas (eliminar acentos, convertir a minúsculas)
        val normalized1 = normalizeString(str1)
        val normalized2 = normalizeString(str2)
        
        // Verificar si son exactamente iguales después de normalizar
        if (normalized1 == normalized2) return true
        
        // Calcular similitud
        val similarity = calculateSimilarity(normalized1, normalized2)
        return similarity >= threshold
    }
    
    /**
     * Busca el mejor match para una query dentro de una lista de opciones.
     * 
     * @param query Texto a buscar
     * @param options Lista de opciones donde buscar
     * @param threshold Umbral mínimo de similitud para considerar un match
     * @return La opción con mayor similitud o null si ninguna coincide
     */
    fun findBestMatch(query: String, options: List<String>, threshold: Int = 50): String? {
        if (query.isBlank() || options.isEmpty()) return null
        
        // Primero intentar con coincidencia exacta o muy similar
        options.forEach { option ->
            if (compareStrings(query, option)) {
                // The first option in list order that passes compareStrings wins, even if a later
                // option would score higher below.
                return option
            }
        }
        
        // Si no hay coincidencia exacta, buscar la más similar
        return options
            .map { it to calculateSimilarity(query, it) }
            .filter { it.second >= threshold }
            .maxByOrNull { it.second }
            ?.first
    }
    
    /**
     * Normaliza una cadena para comparación: elimina acentos, convierte a minúsculas,
     * elimina caracteres especiales y espacios extras.
     */
    fun normalizeString(input: String): String {
        // Whitespace-only input maps to the empty string, and two empty results count as identical
        // in calculateSimilarity.
        if (input.isBlank()) return ""
        
        // Eliminar acentos (Normalizer.Form.NFD descompone los caracteres acentuados)
        val noAccents = removeAccents(input.trim()).lowercase()
        
        // Eliminar caracteres especiales, manteniendo letras, números y espacios
        val alphanumeric = noAccents.replace(Regex("[^a-z0-9 ]"), "")
        
        // Quitar artículos comunes
        val prefixesToRemove = listOf("a ", "el ", "la ", "los ", "las ")
        
        // Only one leading article is removed: "los las x" becomes "las x". Punctuation is
        // stripped first, so "¡La casa" also loses "la ".
        var result = alphanumeric
        for (prefix in prefixesToRemove) {
            if (result.startsWith(prefix)) {
                result = result.substring(prefix.length)
                break
            }
        }
        
        return result
    }
    
    /**
     * Elimina los acentos de una cadena.
     */
    fun removeAccents(input: String): String {
        val normalized = java.text.Normalizer.normalize(input, java.text.Normalizer.Form.NFD)
        // NFD splits "é" into "e" plus a combining accent, and this pattern deletes those marks;
        // "ñ" becomes "n".
        return normalized.replace(Regex("\\p{InCombiningDiacriticalMarks}+"), "")
    }
    
    /**
     * Calcula la similitud entre dos cadenas usando el algoritmo de distancia de Levenshtein,
     * devolviendo un valor entre 0-100.
     */
    fun calculateSimilarity(str1: String, str2: String): Int {
        val s1 = normalizeString(str1)
        val s2 = normalizeString(str2)
        
        // Si son exactamente iguales después de normalizar
        if (s1 == s2) return 100
        
        // Distancia de Levenshtein (número mínimo de cambios para convertir una cadena en la otra)
        val distance = levenshteinDistance(s1, s2)
        // Example: "pizza" and "pizze" give distance 1 over length 5, so (1 - 0.2) * 100 = 80.
        val maxLength = maxOf(s1.length, s2.length)
        
        // Convertir a porcentaje de similitud
        return if (maxLength > 0) ((1 - distance.toFloat() / maxLength) * 100).toInt() else 0
    }
    
    /**
     * Calcula la distancia de Levenshtein entre dos cadenas
     */
    fun levenshteinDistance(s1: String, s2: String): Int {
        val m = s1.length
        val n = s2.length
        
        // dp[i][j] holds the distance between the first i characters of s1 and the first j of s2;
        // memory grows with m times n.
        val dp = Array(m + 1) { IntArray(n + 1) }
        
        // Turning a prefix into the empty string costs one deletion per character.
        for (i in 0..m) {
            dp[i][0] = i
        }
        
        for (j in 0..n) {
            dp[0][j] = j
        }
        
        for (i in 1..m) {
            for (j in 1..n) {
                dp[i][j] = if (s1[i - 1] == s2[j - 1]) {
                    dp[i - 1][j - 1]
                } else {
                    1 + minOf(
                        dp[i - 1][j],     // eliminación
                        dp[i][j - 1],     // inserción
                        dp[i - 1][j - 1]  // sustitución
                    )
                }
            }
        }
        
        // Example: "casa" and "cosas" give 2, one substitution plus one insertion.
        return dp[m][n]
    }
}
