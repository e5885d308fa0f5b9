/*
 * Deserializer that also exposes, as arrays, the serializers for its child elements and type
 * parameters.
 */
package app.lazy;

import serialization.DescriptorDeserializer;

public interface TypedSerializer extends DescriptorDeserializer
{
   DescriptorDeserializer[] childSerializers();

   DescriptorDeserializer[] typeParametersSerializers();
}
