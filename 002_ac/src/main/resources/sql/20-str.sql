-- Schemas and transformations repository (STR)
create table schema(
  sid serial primary key,
  name varchar(255) not null,
  flag1 boolean not null,
  flag2 boolean not null,
  flag3 boolean not null
);

-- The schema objects; an object keeps its obid in every schema that holds it.
create table schema_object(
  obid serial primary key,
  cid integer not null,
  value text
);

-- Which schema holds which object.
create table schema_contents(
  sid integer not null,
  obid integer not null,
  primary key(sid, obid)
);

-- Component pos of an object's scheme: a reference to another object, or a literal.
create table scheme(
  obid integer not null,
  pos integer not null,
  child_obid integer references schema_object(obid),
  literal text,
  primary key(obid, pos)
);

-- One step between two schemas; action 1 to 6: add, del, ren, ext, con, ident.
create table transformation(
  tid serial primary key,
  action integer not null,
  from_obid integer not null,
  to_obid integer not null,
  from_sid integer not null,
  to_sid integer not null,
  function text,
  constraint_text text
);
