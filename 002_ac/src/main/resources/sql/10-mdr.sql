-- Model definitions repository (MDR)
create table model(
  "MID" serial primary key,
  name varchar(255) not null
);

create table construct(
  "CID" serial primary key,
  "MID" integer not null,
  name varchar(255) not null,
  class integer not null,
  "isRoot" integer not null
);

create table "constructScheme"(
  "CID" integer not null,
  "schemePos" integer not null,
  type integer not null,
  "argCID" integer,
  "isKey" integer not null,
  "HDMType" integer not null,
  "lowerBound" integer not null,
  "upperBound" integer not null,
  primary key("CID", "schemePos")
);

-- The modelling languages that the demo and the STR use
insert into model(name) values('er'), ('hdm');
insert into construct("MID", name, class, "isRoot")
  select m."MID", c.name, c.class, c."isRoot"
  from model m join (values
    ('er', 'entity', 1, 1), ('er', 'attribute', 2, 0), ('er', 'relationship', 3, 0), ('er', 'generalisation', 4, 0),
    ('hdm', 'node', 1, 1), ('hdm', 'edge', 3, 0), ('hdm', 'constraint', 4, 0)) as c(model, name, class, "isRoot")
  on m.name = c.model;
